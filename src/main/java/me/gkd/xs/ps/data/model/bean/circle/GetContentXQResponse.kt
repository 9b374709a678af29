/*
 * Holds one content item's keys, counters, names, pictures and comments; every property is mutable
 * and defaults to zero, an empty string or an empty list.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor, and
 * equality and copy cover all twenty-five properties.
 */
data class GetContentXQResponse(
    var contentKey: Int = 0,
    var itemKey: Int = 0,
    var circleKey: Int = 0,
    var searchCount: Int = 0,
    var likeCount: Int = 0,
    var attentionCount: Int = 0,
    var shareCount: Int = 0,
    var itemName: String = "",
    var circleName: String = "",
    var contentName: String = "",
    var lineNumber: Int = 0,
    var remark: String = "",
    var cover: String = "",
    var creator: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var auditStatus: Int = 0,
    var commentCount: Int = 0,
    var name: String = "",
    var type: Int = 0,
    var contentPic: ArrayList<ContentPicBean> = arrayListOf(),
    var comment: ArrayList<CommentBean> = arrayListOf(),
    var isConcern: Int = 0,
    var isLike: Int = 0,
    var sourceKey: Int = 0,
)
