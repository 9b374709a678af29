package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Every field has a default, so the class can be built with no arguments; IsSelect starts false.
 */
data class GetBlacklistNameListResponse(
    var consultID: String = "",
    var consultingBlackApplyKey: String = "",
    var UserID: String = "",
    var RealName: String = "",
    var DeptName: String = "",
    var Disabled: String = "",
    var Msg: String = "",
    var ZHeadPhotoURL: String = "",
    var IsSelect: Boolean = false
)
