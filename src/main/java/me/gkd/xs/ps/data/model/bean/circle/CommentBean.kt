package me.gkd.xs.ps.data.model.bean.circle

import java.util.ArrayList

//评论
data class CommentBean(
    //评论的key, 默认为 -99999
    var commentKey: Int = -99999,
    //  评论 归属的帖子 id
    var contentKey: Int = 0,
    //  评论行号
    var lineNumber: Int = 0,
    //  评论创建者姓名
    var creator: String = "",
    //  评论创建时间
    var createTime: String = "",
    //  评论文本
    var text: String = "",
    //  评论创建者的头像
    var smallPath: String = "",
    var bigPath: String = "",
    //  点赞数
    var likeCount: Int = 0,
    //  收藏数
    var collectCount: Int = 0,

    var name: String = "",
    var time: String = "",
    var electronicSignature: String = "",
    //  回复评论列表，
    var childComment: ArrayList<GetReplyCommentResponse> = arrayListOf(),
    //子评论数量
    var replyCount: Int = 0,
    //  辅助参数，不用看
    var hasGetIndex: Int = 0
)
