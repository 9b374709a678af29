/*
 * Mutable request holding only a userID, which stays empty unless set.
 */
package me.gkd.xs.ps.data.model.bean.message

data class GetChatMessageRequestList(
    var userID: String = ""
)
