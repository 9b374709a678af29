package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Times are plain strings; nothing here checks EndTime follows StartTime.
 */
data class AddCounselorLeaveRequest(
    var StartTime: String = "",
    var EndTime: String = "",
    var LeaveReason: String = ""
)
