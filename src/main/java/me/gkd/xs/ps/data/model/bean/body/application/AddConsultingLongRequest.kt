package me.gkd.xs.ps.data.model.bean.body.application

// 过程咨询申请
data class AddConsultingLongRequest(
    var userID: String = "", //1 // 用户ID
    var consultingLongCause: String = "", //2 // 申请理由
    var consultingLongWeek: String = "", //3
    var consultingLongtime: String = "", //4
    var appointmentID: String = "", //5 // 过程咨询预约记录ID
    var consultingLongDate: String = "", //6 // 过程咨询时间
    var Counselor: String = "" //7 // 心理老师
)
