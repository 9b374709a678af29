/*
 * Holds one list entry of user id, termYM, name, Disabled, Number and photo URL strings.
 */
package me.gkd.xs.ps.data.model.bean.body.application

/**
 * isSelect starts false and, as a var, can be changed per entry.
 */
data class GetRelieveNameListResponse(
    var userID: String = "",
    var termYM: String = "",
    var realName: String = "",
    var Disabled: String = "",
    var Number: String = "",
    var zHeadPhotoURL: String = "",
    var isSelect: Boolean = false
)
