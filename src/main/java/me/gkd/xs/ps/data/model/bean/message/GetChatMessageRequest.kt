/*
 * Read-only request carrying userID and SenderID, both empty unless given.
 */
package me.gkd.xs.ps.data.model.bean.message

data class GetChatMessageRequest(
    val userID: String = "",
    val SenderID: String = ""
)
