package me.gkd.xs.ps.data.model.bean.huodong

import java.util.ArrayList

/**
 * Every field defaults to an empty string or empty list, so the class can be built with no
 * arguments and an absent value reads as "" or an empty list, not null. Equality and hash cover
 * all fields, including the mutable lists, so changing an instance changes its hash.
 */
data class GetEventPlanListResponseBean (

    var eventKey: String = "",//事件ID
    var subject: String = "",//活动名称
    var eventType: String = "",//活动类型
    var eventRate: String = "",//活动频率
    var holdType: String = "",//举办形式
    var repeatFrequency: String = "",//营业周期类型
    var signStartTime: String = "",//报名开始日期
    var signEndTime: String = "",//报名截止
    var eventStartTime: String = "",//活动开始日期
    var eventEndTime: String = "",//活动结束日期
    var eventStartTiming: String = "",//活动开始时间
    var eventEndTiming: String = "",//活动结束时间
    var continueType: String = "",//持续类型
    var address: String = "",// 	场地位置
    var eventLimit: String = "",//参与园区
    var signNum: String = "",//报名人数限制
    var evenContent: String = "",//活动简介
    var eventBudget: String = "",//活动预算
    var preSignFlg: String = "",//是否预报名confirm:是deny:否
    var preSignNum: String = "",//预报名名额限制
    var prePaperCode: String = "",//预报名问卷编码
    var volunteerFlg: String = "",//有无志愿者 confirm有1 deny无0
    var receiveNum: String = "",//志愿者名额
    var activitySTick: String = "",//活动剪影
    var chargePerson: String = "",//负责人
    var coverPath: String = "",//封面地址
    var syncChart: String = "",//业务科室
    var eventStatus: String = "",//活动状态0已申请1报名中2报名已结束…；
    var classification: String = "",//是否公示actively 主动；passively 被动
    var releaseTime: String = "",//发布时间
    var schedule: String = "",//进度
    var signFlg: String = "",//报名预知
    var auditStatus: String = "",  //是否可修改
    var tgea: ArrayList<String> =  ArrayList<String>(),
    var tged: ArrayList<String> = ArrayList<String>(), //日期规则
    var tget: ArrayList<EventPlanListTgetBean> = ArrayList<EventPlanListTgetBean>(), //活动安排数组
    var tgeat: ArrayList<String> = ArrayList<String>(),

    var certUrl: String = "",

)
