package me.gkd.xs.ps.data.model.bean.body

/**
 * desc:终止会谈申请
 */
data class CancelInterviewRequest(
    var appointDate: String = "",
    var interviewDate: String = "",
    var interviewTimeBegin: String = "",
    var keyNo: Int = 0,
    var scheduleNo: Int = 0,
    var userID: String = "",
    var type: Int = 1,
)
