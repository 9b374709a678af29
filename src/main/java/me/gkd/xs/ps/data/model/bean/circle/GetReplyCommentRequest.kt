package me.gkd.xs.ps.data.model.bean.circle

/**
 * 获取回复评论请求
 */
data class GetReplyCommentRequest(
    /**
     * 页大小
     */
    var pageSize: Int = 10,

    /**
     * 页索引
     */
    var pageIndex: Int = 0,

    /**
     * 评论键
     */
    var commentKey: Int = 0,
)
