/*
 * Holds one event plan record as a Serializable data class, with nested types for a start/end time
 * pair and a request keyed by an event key.
 */
package me.gkd.xs.ps.data.model.bean.huodong

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default, so an instance can be built with no arguments; signFlg starts at
 * 3, not 0, and tget starts as an empty list.
 */
data class GetEventPlanResponse(
    var eventKey: String = "",//活动key
    var eventTypeStr: String = "",//活动类型
    var eventType: String = "",
    var eventRate: String = "",//活动星级
    var subject: String = "",//活动主题
    var eventRegisterCount: Int = 0,//活动人数
    var signStartTime: String = "",//招募开始时间
    var signEndTime: String = "",//招募结束时间
    var address: String = "",//活动地址
    var evenContent: String = "",
    var eventRegisterSy: Int = 0,
    var eventVolunteerSy: Int = 0,
    var preSignFlg: String = "",//是否已报名
    var volunteerFlg: String = "",
    var preSignFlgBool: Int = 0,
    var volunteerFlgBool: Int = 0,
    var eventDeptBool: Int = 0,
    var coverPath: String = "",
    var continueType: String = "",
    var repeatFrequency: Int = 0,
    var isPraise: Int = 0,
    var tget: ArrayList<TgetBean> = ArrayList(),
    var signFlg: Int = 3
): Serializable {
    /**
     * Pairs an event's start and end times as strings.
     */
    data class TetBean(
        var eventStartTime: String,
        var eventEndTime: String
    )
    /**
     * Request body carrying the event key as an Int.
     */
    data class Request(
        var eventKey: Int
    )
}
