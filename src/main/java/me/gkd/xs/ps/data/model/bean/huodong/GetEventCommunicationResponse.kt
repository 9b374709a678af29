/*
 * Holds one event record as a flat set of mutable properties, with no logic of its own. All
 * properties have defaults (zero, empty string or a fresh empty list), so an instance can be built
 * with no arguments or with any subset named. Start and end times are kept as plain strings, so no
 * parsing or range check happens here.
 */
package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Numeric codes and their text forms, such as eventType and eventTypeStr, are separate fields, and
 * nothing keeps them in step. The default for tfContentList is evaluated on each construction, so
 * instances do not share a list. The generated copy() is shallow, though: a copy holds the same
 * ArrayList, so adding to one shows in the other. The generated equals() and hashCode() cover
 * every property, including the list contents, and change whenever a var is reassigned.
 */
data class GetEventCommunicationResponse(
    var eventKey: Int = 0,                      // id
    var subject: String = "",                   // 活动名称
    var eventType: Int = 0,                     // 活动类型
    var eventRate: Int = 0,                     // 活动级别
    var eventTypeStr: String = "",
    var eventRateStr: String = "",
    var holdType: Int = 0,                      // 活动性质
    var repeatFrequency: Int = 0,               // 重复频率
    var signStartTime: String = "",             // 报名开始时间
    var signEndTime: String = "",               // 报名结束时间
    var eventStartTime: String = "",            // 活动开始时间
    var eventEndTime: String = "",              // 活动结束时间
    var eventStartTiming: String = "",          // 活动开始时间节次
    var eventEndTiming: String = "",            // 活动结束时间节次
    var continueType: Int = 0,                  // 是否截止持续
    var continueDate: String = "",              // 截止持续结束时间
    var address: String = "",                   // 活动地点
    var eventLimit: Int = 0,                    // 人数限制
    var signNum: Int = 0,                       // 报名人数
    var evenContent: String = "",               // 活动内容
    var eventBudget: Int = 0,                   // 活动预算
    var preSignFlg: Int = 0,                    // 预报名
    var preSignNum: Int = 0,                    // 预报名人数
    var viewCount: Int = 0,
    var scoreCount: Int = 0,
    var signCount: Int = 0,
    var score: Int = 0,
    var shareCount: Int = 0,
    var prePaperCode: String = "",
    var volunteerPaperCode: String = "",
    var volunteerFlg: Int = 0,                   // 申报志愿者学时
    var receiveNum: Int = 0,                     // 参与人数
    var chargePerson: String = "",               // 活动负责人
    var chargePersonPhone: String = "",          // 活动负责人电话
    var coverPath: String = "",
    var syncChart: Int = 0,
    var isLike: Int = 0,
    var eventStatus: Int = 0,                    // 活动状态
    var classification: String = "",
    var activityStick: Int = 0,                  // 活动置顶
    var counselor: String = "",
    var chairMan: String = "",
    var psyCenter: String = "",
    var counselorAuditTime: String = "",
    var chairManAuditTime: String = "",
    var psyCenterAuditTime: String = "",
    var counselorAudit: Int = 0,
    var chairManAudit: Int = 0,
    var psyCenterAudit: Int = 0,
    var intervaldays: Int = 0,
    var arrangeNum: Int = 0,
    var otherNum: Int = 0,
    var rejectReason:String="",//驳回原因
    var refuseReason:String="",//打回原因
    var isActive:   Int= 0, //用户否参加签到
    var preSignTime: String = "",
    var visitCount: Int = 0,
    var commentCount: Int = 0,
    var eventIntroduce: String = "", //活动介绍
    var tfContentList: ArrayList<TfContentList> = ArrayList(),
) {
}
