package me.gkd.xs.ps.data.model.bean.body.application

// 心理咨询黑名单申请
data class AddConsultingBlacklistRequest(
    var UserID: String = "",
    var ConsultingBlacklistCause: String = "",
    var StartTime: String = "",
    var EndTime: String = ""
)
