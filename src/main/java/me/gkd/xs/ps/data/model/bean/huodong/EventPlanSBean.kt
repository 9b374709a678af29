package me.gkd.xs.ps.data.model.bean.huodong

// 活动申请

/*
* 活动名称：subject
* 活动分类：eventType
* 活动性质：eventRate
* 举办阶段：holdType
* 举办频率：repeatFrequency
* 申请时间段：signStartTime：signEndTime
* 举办时间段：eventStartTime：eventEndTimeval
* 时间安排：eventStartTiming：eventEndTiming
* 是否连续举办：continueType
* 举办地点：address
* 参与范围：eventLimit
* 报名人数：signNum
* 活动内容：evenContent
* 活动经费：eventBudget
* 预先报名：preSignFlg
* 预先报名范围：preSignNum
* 预先报名申请书：prePaperCode
* 是否本单位招募志愿者：volunteerFlg
* 接受联系单位：receiveNum
* 要求及其它：activityStick
* 负责人：chargePerson
* 电子活动海报：coverPath
* 同步校内大屏幕展示：syncChart
* 活动宣传材料：path
* */
data class EventPlanSBean (
    var eventKey:Int = 0,
    var subject:String = "",
    var eventType :String = "",
    var eventTypeStr :String = "",
    var eventRate :String = "",
    var eventRateStr :String = "",
    var holdType :String = "",
    var repeatFrequency :String = "",
    var signStartTime :String = "",
    var signEndTime :String = "",
    var eventStartTime:String = "",
    var eventEndTimeval:String = "",
    var eventStartTiming:String = "",
    var eventEndTiming:String = "",
    var continueType :String = "",
    var address :String = "",
    var eventLimit :String = "",
    var eventLimitStr :String = "",
    var signNum :String = "",
    var evenContent :String = "",
    var eventBudget :String = "",
    var preSignFlg :String = "",
    var preSignNum :String = "",
    var prePaperCode :String = "",
    var volunteerFlg :String = "",
    var receiveNum :String = "",
    var activityStick :String = "",
    var chargePerson :String = "",
    var coverPath :String = "",
    var syncChart :String = "",
    var eventStatus:String = "",
    var classification :String = "",
    var fileNM :String = "",
    var fileType :String = "",
    var path :String = ""
)
