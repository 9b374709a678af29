package me.gkd.xs.ps.data.model.bean.body.application

// 心理咨询黑名单申请
data class AddConsultingBlacklistRequest(
    var userID: String = "",
    var consultingBlacklistCause: String = "",
    var startTime: String = "",
    var endTime: String = ""
)
