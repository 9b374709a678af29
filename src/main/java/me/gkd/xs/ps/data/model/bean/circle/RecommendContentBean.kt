/*
 * Holds one recommended content entry as a data class of mutable properties that all have
 * defaults, so it can be built with no arguments and filled in later.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * circleKey defaults to -999 while the other keys default to 0, and both list properties start as
 * empty ArrayLists rather than null.
 */
data class RecommendContentBean(
    var contentKey: Int = 0,
    var itemKey: Int = 0,//课题id
    var circleKey: Int = -999,
    var circleName: String = "",//板块名称
    var sourceKey: Int = 0,
    var searchCount: Int = 0,//查询人数
    var commentCount: Int = 0,//评论数
    var likeCount: Int = 0,//喜欢数
    var attentionCount: Int = 0,//关注数
    var shareCount: Int = 0,//分享数
    var itemName: String = "",//课题名称
    var contentName: String = "",
    var lineNumber: Int = 0,
    var remark: String = "",//备注
    var cover: String = "",
    var creator: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var auditStatus: Int = 0,
    var type: Int = 1,
    var comment: ArrayList<String> = arrayListOf(),
    var name: String = "",
    var contentPic: ArrayList<ContentPicBean> = arrayListOf(),
    var isConcern: Int = 0,
    var isLike: Int = 0
)
