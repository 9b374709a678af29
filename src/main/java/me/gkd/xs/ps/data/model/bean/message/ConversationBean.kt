/*
 * Holds one conversation entry; only userID is required, the other fields default to empty.
 */
package me.gkd.xs.ps.data.model.bean.message

data class ConversationBean(
    var userID: String,
    var MessageType: String = "",
    var MessageText: String = "",
    var HeadPhoto: String = ""
)
