package me.gkd.xs.ps.data.model.bean.home

/**
 * Description: 消息
 */
data class MessageBean(
    val AppType: Int = 0,
    val ForeignKey: String = "",
    val KeyID: String = "",
    val KeyURL: String = "",
    val Message: String = "",
    val MessageID: String = "",
    var MsgState: Int = 0,
    val MsgTitle: String = "",
    val MsgType: Int = 0,
    val ReadTime: String = "",
    val SendTime: String = "",
    val UserID: String = "",
    val SendID: String = "",
    val SenderName: String = "",
    val SenderHeadImg: String = "",
    val ReceiverName: String = "",
    val ReceiverHeadImg: String = ""
) {
    /**
     * Holds only the message and user IDs. Unlike MessageBean, both fields have no defaults and
     * must be given.
     */
    data class MessageState(
        val MessageID: String,
        val UserID: String
    )
}
