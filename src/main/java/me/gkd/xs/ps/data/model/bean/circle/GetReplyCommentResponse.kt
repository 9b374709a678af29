package me.gkd.xs.ps.data.model.bean.circle

/**
 * 获取回复评论响应
 */
data class GetReplyCommentResponse(
    /**
     * 评论键
     */
    var commentKey: Int = 0,

    /**
     * 内容键
     */
    var contentKey: Int = 0,

    /**
     * 行号
     */
    var lineNumber: Int = 0,

    /**
     * 创造者
     */
    var creator: String = "",

    /**
     * 创建时间
     */
    var createTime: String = "",

    /**
     * 文本
     */
    var text: String = "",

    /**
     * 小路径
     */
    var smallPath: String = "",

    /**
     * Big Path(大路径)
     */
    var bigPath: String = "",

    /**
     * 点赞数量
     */
    var likeCount: Int = 0,

    /**
     * 收藏数量
     */
    var collectCount: Int = 0,

    /**
     * 名字
     */
    var name: String = "",

    /**
     * Time(时间)
     */
    var time: String = "",
    var zheadPhotoURL: String = "",
)
