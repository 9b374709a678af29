package me.gkd.xs.ps.data.model.bean

/**
 * Every field defaults to an empty string; time stays text, never parsed here.
 */
data class CommentBean(
    var headPath: String = "", // 头像
    var name: String = "", // 用户昵称
    var time: String = "", // 评论时间
    var text: String = "", // 评论内容
)
