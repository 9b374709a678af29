/*
 * Mutable data class holding one circle's counts, integer flags, text fields and a list of
 * TfContentListBean entries; every property has a default of zero, an empty string or an empty
 * list.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Since every parameter has a default, the class also gets a no-argument constructor, and the
 * generated equals, hashCode and copy cover all twenty properties.
 */
data class GetCircleTieResponse(
    var circleKey: Int = 0,
    var lineNumber: Int = 0,
    var joinCount: Int = 0,
    var likeCount: Int = 0,
    var circleType: Int = 0,
    var circleName: String = "",
    var remark: String = "",
    var cover: String = "",
    var keyWord: String = "",
    var nickname: String = "",
    var creator: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var objective: String = "",
    var name: String = "",
    var time: String = "",
    var isJoin: Int = 0,
    var electronicSignature: String = "",
    var tfContentList: ArrayList<TfContentListBean> = ArrayList(),
    var isForbidden: Int = 0,
)
