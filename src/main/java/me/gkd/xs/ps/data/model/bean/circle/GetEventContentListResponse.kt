/*
 * Holds the values of one event content item, and every field has a zero or empty-string default,
 * so the class can be built with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Counts such as likeCount and forwardCount start at zero, while times such as createTime and
 * eventStartTime stay plain strings and are never parsed as dates.
 */
data class GetEventContentListResponse(
    var eventLikeTranspondKey: Int = 0,
    var eventKey: Int = 0,
    var creator: String = "",
    var likeTranspond: Int = 0,
    var createTime: String = "",
    var comment: String = "",
    var realName: String = "",
    var starRate: Int = 0,
    var zheadPhotoURL: String = "",
    var subject: String = "", // 标题
    var converPath: String = "",
    var likeCount: Int = 0,
    var forwardCount: Int = 0,
    var eventStartTime: String = "",
    var evenContent: Int = 0,
    var preSignFlg: Int = 0,
    var isPraise: String = "",
    var activityStick: Int = 0,
)
