/*
 * Holds one file attached to an event; every property has a default, so no arguments are needed.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class TgEventAttachListBean(
    var eventAttachKey: Int = 0,
    var eventKey: Int = 0,
    var fileNM: String = "",
    var fileType: Int = 0,
    var path: String = "",
    var creator: String = "",
    var viewCount: Int = 0,
    var duration: String = "",
    var createTime: String = "",
    var fileName: String = ""
)
