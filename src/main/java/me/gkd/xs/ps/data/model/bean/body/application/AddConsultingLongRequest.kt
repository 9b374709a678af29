package me.gkd.xs.ps.data.model.bean.body.application

// 过程咨询申请
data class AddConsultingLongRequest(
    var UserID: String = "", //1 // 用户ID
    var ConsultingLongCause: String = "", //2 // 申请理由
    var ConsultingLongWeek: String = "", //3
    var ConsultingLongtime: String = "", //4
    var AppointmentID: String = "", //5 // 过程咨询预约记录ID
    var ConsultingLongDate: String = "", //6 // 过程咨询时间
    var Counselor: String = "" //7 // 心理老师
)
