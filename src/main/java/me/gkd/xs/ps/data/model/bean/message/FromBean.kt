/*
 * Pairs a message ID with a user ID, both defaulting to empty strings.
 */
package me.gkd.xs.ps.data.model.bean.message

data class FromBean(
    var messageID: String = "",
    var userID: String = ""
)
