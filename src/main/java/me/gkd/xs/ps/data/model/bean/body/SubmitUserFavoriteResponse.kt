/*
 * Holds object ID, name, type, state and user ID, each an empty string by default.
 */
package me.gkd.xs.ps.data.model.bean.body

data class SubmitUserFavoriteResponse(
    var  objectID    : String = "",
    var  objectNM    : String = "",
    var  objectType  : String = "",
    var  state       : String = "",
    var  userID      : String = "",
)
