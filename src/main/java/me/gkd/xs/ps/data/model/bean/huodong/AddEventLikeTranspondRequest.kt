/*
 * Three required strings with no defaults, so every construction must supply all three.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class AddEventLikeTranspondRequest (
    var userID:String,
    var EventNo:String,
    var likeTranspond:String
)
