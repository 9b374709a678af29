/*
 * Immutable holder of an image string, user ID and type, each defaulting to an empty string.
 */
package me.gkd.xs.ps.data.model.bean.body

data class UserPortrait( // 用户画像
    val Images: String = "",
    val userID: String = "",
    val type: String = ""
)
