/*
 * One chat list row, where every text field defaults to empty and unRead defaults to zero.
 */
package me.gkd.xs.ps.data.model.bean.message

data class GetChatMessageListResponse(
    var Counselor: String = "",
    var name: String = "",
    var content: String = "",
    var headImg: String = "",
    var lastTime: String = "",
    var unRead: Int = 0
)
