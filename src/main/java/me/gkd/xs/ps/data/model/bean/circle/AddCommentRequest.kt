package me.gkd.xs.ps.data.model.bean.circle

/**
 * 圈子 评论
 */
data class AddCommentRequest(
    /**
     * 内容id
     */
    var contentKey :Int = 0,
    /**
     * 文字评论
     */
    var text :String = "",
    /**
     * 被回复人id
     */
    var pcommentKey :Int? = null,
    /**
     * 1聊文字2聊语音
     */
    var type :Int = 0,
    )
