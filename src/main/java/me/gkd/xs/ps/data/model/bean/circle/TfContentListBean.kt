/*
 * Holds one content record with counts, text and pictures; each property is a var with a default,
 * allowing a no-argument instance.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * contentKey and circleKey default to -999, other numbers to 0; each instance gets its own empty
 * contentPic list.
 */
data class TfContentListBean(
    var contentKey: Int = -999,
    var itemKey: Int = 0,
    var circleKey: Int = -999,
    var circleName: String = "",
    var sourceKey: Int = 0,
    var searchCount: Int = 0,
    var likeCount: Int = 0,
    var attentionCount: Int = 0,
    var shareCount: Int = 0,
    var itemName: String = "",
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
    var isConcern: Int = 0,
    var isLike: Int = 0,
    var contentPic: ArrayList<ContentPicBean> = arrayListOf()

)
