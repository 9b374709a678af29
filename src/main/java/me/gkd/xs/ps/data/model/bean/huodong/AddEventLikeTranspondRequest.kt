package me.gkd.xs.ps.data.model.bean.huodong

/**
 * No defaults: all three strings must be passed at construction.
 */
data class AddEventLikeTranspondRequest (
    var UserID:String,
    var EventNo:String,
    var LikeTranspond:String
)
