package me.gkd.xs.ps.data.model.bean.body

/**
 * Generated equals, hashCode and copy cover all five properties, including State.
 */
data class SubmitUserFavoriteResponse(
    var  ObjectID    : String = "",
    var  ObjectNM    : String = "",
    var  ObjectType  : String = "",
    var  State       : String = "",
    var  UserID      : String = "",
)
