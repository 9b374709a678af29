/*
 * Holds one content-like list entry as twenty mutable properties, each defaulting to zero, an
 * empty string or an empty list, so a no-argument constructor exists.
 */
package me.gkd.xs.ps.data.model.bean.circle

import java.util.ArrayList

data class GetContentLikeListResponse(
    var contentLikeKey: Int = 0,
    var contentKey: Int = 0,
    var itemKey: Int = 0,
    var circleKey: Int = 0,
    var searchCount: Int = 0,
    var likeCount: Int = 0,
    var attentionCount: Int = 0,
    var shareCount: Int = 0,
    var lineNumber: Int = 0,
    var creator: String = "",
    var itemName: String = "",
    var contentName: String = "",
    var remark: String = "",
    var cover: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var auditStatus: Int = 0,
    var comment: ArrayList<String> = arrayListOf(),
    var name: String = "",
    var contentPic: ArrayList<String> = arrayListOf()
)
