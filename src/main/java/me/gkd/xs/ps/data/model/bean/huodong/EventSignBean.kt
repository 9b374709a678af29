package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Holds a state string and four integer counts, all defaulting to zero.
 */
data class EventSignBean (
    var state: String = "",

    var scale: Int = 0,



    var scaleNum: Int = 0,

    var signTimeNum: Int = 0,

    var likeFlgNum: Int = 0
)
