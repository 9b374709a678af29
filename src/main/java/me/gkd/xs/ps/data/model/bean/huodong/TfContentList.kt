/*
 * Holds one content entry as a mutable data class with integer keys, counters, text fields, status
 * codes, Int flags and a list of ContentPicBean pictures.
 */
package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; because all
 * fields are var, changing one alters equals and hashCode, which affects lookups if an instance
 * sits in a hash-based collection.
 */
data class TfContentList(
    var contentKey: Int = 0,
    var itemKey: Int = 0,
    var circleKey: Int = 0,
    var sourceKey: Int = 0,
    var searchCount: Int = 0,
    var likeCount: Int = 0,
    var attentionCount: Int = 0,
    var shareCount: Int = 0,
    var itemName: String = "",
    var contentName: String = "",
    var subject: String = "",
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

    var contentPic: ArrayList<ContentPicBean> = ArrayList(),
    var isConcern: Int = 0,
    var isLike: Int = 0,
)
