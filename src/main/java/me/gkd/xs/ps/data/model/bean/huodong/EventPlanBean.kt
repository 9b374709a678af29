/*
 * Holds one activity plan as a mutable data class whose fields default to empty strings, so an
 * instance can be built with no arguments and filled one field at a time. Times, counts, flags and
 * the budget are all kept as strings. Only the two comment flags are Ints, and they default to 0.
 * The five lists start empty rather than null.
 */
package me.gkd.xs.ps.data.model.bean.huodong

import java.util.ArrayList

/**
 * Being a data class, equality and hashing cover every field listed here, including the lists.
 * Because copy is shallow, a copied plan shares the same list instances as the original.
 */
data class EventPlanBean(
    var eventKey: String = "",
    var subject: String = "", // 活动主题
    var eventType: String = "", // 事件类型
    var eventRate: String = "",
    var holdType: String = "", // 举办方式
    var repeatFrequency: String = "", // 重复频次
    var signStartTime: String = "", // 报名开始时间
    var signEndTime: String = "", // 报名结束时间
    var eventStartTime: String = "", // 事件开始时间
    var eventEndTime: String = "", // 事件结束时间
    var eventStartTiming: String = "", // 活动开始时间
    var eventEndTiming: String = "", // 活动结束时间
    var continueType: String = "", // 持续时间类型
    var address: String = "", // 事件地点
    var eventLimit: String = "", // 事件限额
    var signNum: String = "", // 报名人数
    var evenContent: String = "", // 活动内容
    var eventBudget: String = "", // 事件预算
    var preSignFlg: String = "", // 是否签到
    var preSignTime: String = "", // 签到开放时间
    var preSignNum: String = "", // 签到总数
    var prePaperCode: String = "", // 签到码
    var volunteerFlg: String = "", // 是否接收志愿者
    var receiveNum: String = "", // 接收志愿者数量
    var activitySTick: String = "",
    var chargePerson: String = "", // 活动主要负责人
    var converPath: String = "", // 封面路径
    var syncChart: String = "",
    var eventStatus: String = "", // 活动状态
    var classification: String = "", // 活动类型
    var releaseTime: String = "", // 发布时间
    var schedule: String = "", // 进度
    var tgea: ArrayList<String> = arrayListOf(),
    var tged: ArrayList<String> = arrayListOf(),
    var tget: ArrayList<TgetBean> = arrayListOf(),
    var tgeta: ArrayList<TgetBean> = arrayListOf(),
    var tgeat: ArrayList<String> = arrayListOf(),
    var isComment: Int = 0, // 是否评论
    var canComment: Int = 0 // 是否可以评论
)
