package me.gkd.xs.ps.data.model.bean.circle

/**
 * Description   : GetCommentResponse.kt  评论响应
 */
data class GetCommentResponse(
    var commentKey: Int  = -999,
    var contentKey: Int  = 0,
    var lineNumber: Int  = 0,
    var creator: String  = "",
    var createTime: String  = "",
    var text: String  = "",
    var smallPath: String  = "",
    var bigPath: String  = "",
    var likeCount: Int  = 0,
    var collectCount: Int  = 0,
    var name: String  = "",
    var time: String  = "",
    var zheadPhotoURL: String  = "",
    var replyCount: Int  = 0,
)
