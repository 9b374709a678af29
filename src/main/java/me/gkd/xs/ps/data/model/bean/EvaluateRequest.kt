package me.gkd.xs.ps.data.model.bean

/**
 * @param comment 评价
 */
data class EvaluateRequest(
    var comment: String = "",
    var evaluateItemType: Int = 0,
    var evaluateItemId: Int = 0,
    var replyRootCommentId: Int? = null,
    var replyCommentId: Int? = null
)
