/*
 * Holds one blacklist entry as strings for user, department, status, message and photo, plus an
 * isSelect flag that defaults to false; every field has a default, so it builds with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetBlacklistNameListResponse(
    var consultID: String = "",
    var consultingBlackApplyKey: String = "",
    var userID: String = "",
    var realName: String = "",
    var deptName: String = "",
    var Disabled: String = "",
    var Msg: String = "",
    var zHeadPhotoURL: String = "",
    var isSelect: Boolean = false
)
