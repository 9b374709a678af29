/*
 * Holds one event time slot: its times as strings, sign-in and sign-out flags, a status code and
 * an introduction.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class TgetBean(
    var eventTimeKey: Int = 0,
    var eventKey: Int = 0,
    var eventStartTime: String = "",
    var eventEndTime: String = "",
    var createTime: String = "",//活动创建时间
    var eventStartTiming: String = "",
    var eventEndTiming: String = "",
    var eventStartTimeString: String = "",
    var eventEndTimeString: String = "",
    var signTime: String = "",//签到
    var signOutTime: String = "",//签退
    var isSignIn: String = "",//是否可签到
    var isSignOut: String = "",//是否可签退
    var status: Int = 0,//状态
    var eventIntroduce: String = "" // 活动介绍
)
