/*
 * Models one message with its sender, receiver, title and times; msgState is the only mutable
 * field. The nested MessageState pairs a message ID with a user ID.
 */
package me.gkd.xs.ps.data.model.bean.home

/**
 * Description: 消息
 */
data class MessageBean(
    val AppType: Int = 0,
    val ForeignKey: String = "",
    val KeyID: String = "",
    val KeyURL: String = "",
    val message: String = "",
    val messageID: String = "",
    var msgState: Int = 0,
    val msgTitle: String = "",
    val MsgType: Int = 0,
    val ReadTime: String = "",
    val sendTime: String = "",
    val userID: String = "",
    val sendID: String = "",
    val SenderName: String = "",
    val senderHeadImg: String = "",
    val ReceiverName: String = "",
    val receiverHeadImg: String = ""
) {
    data class MessageState(
        val messageID: String,
        val userID: String
    )
}
