package me.gkd.xs.ps.data.model.bean.body

/**
 * desc:终止会谈申请
 */
data class CancelInterviewRequest(
    var AppointDate: String = "",
    var InterviewDate: String = "",
    var InterviewTimeBegin: String = "",
    var KeyNo: Int = 0,
    var ScheduleNo: Int = 0,
    var UserID: String = "",
    var Type: Int = 1,
)
