package me.gkd.xs.ps.data.model.bean.body

/**
 * Every field has a default, so an empty instance can be built.
 */
data class ReserveInterviewRequest(
    var InterviewDate: String = "",//预约日期
    var From: String = "",//开始时间
    var To: String = "",//结束时间
    var UserID: String = "",//用户id
    var Type: Int = 1,//默认为1
    var SourceNo: String = "",
)
