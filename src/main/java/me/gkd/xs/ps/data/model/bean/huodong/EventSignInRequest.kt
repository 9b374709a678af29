package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Carries the event and time keys as strings defaulting to "0", plus a source flag defaulting to
 * "1".
 */
data class EventSignInRequest(
    var eventKey: String = "0",

    var eventTimeKey: String = "0",

    /**
     * 来源标志
     */
    var sourceFlg:String="1"
)
