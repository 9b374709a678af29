/*
 * Models a comment thread as a tree, since child comments reuse this type; every field defaults to
 * empty or zero.
 */
package me.gkd.xs.ps.data.model.bean

data class RootCommentResponse(
    var createTime: String = "",
    var replyCommentId: Int = 0,
    var author: Author = Author(),
    var replyRootCommentId: Int = 0,
    var comment: String = "",
    var childComments: ArrayList<RootCommentResponse> = arrayListOf(),
    var userId: String = "",
    var evaluateId: Int = 0

)
