package me.gkd.xs.ps.data.model.bean.body.application

/**
 * All properties have defaults, giving a no-argument constructor; IsSelect starts false.
 */
data class GetRelieveNameListResponse(
    var UserID: String = "",
    var TermYM: String = "",
    var RealName: String = "",
    var Disabled: String = "",
    var Number: String = "",
    var ZHeadPhotoURL: String = "",
    var IsSelect: Boolean = false
)
