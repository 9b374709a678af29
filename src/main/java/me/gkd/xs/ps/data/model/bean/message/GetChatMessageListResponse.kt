package me.gkd.xs.ps.data.model.bean.message

/**
 * UnRead defaults to 0 and LastTime stays a raw string.
 */
data class GetChatMessageListResponse(
    var Counselor: String = "",
    var Name: String = "",
    var Content: String = "",
    var HeadImg: String = "",
    var LastTime: String = "",
    var UnRead: Int = 0
)
