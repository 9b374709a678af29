/*
 * Holds a leave's start time, end time and reason as strings, each empty by default, so a
 * no-argument instance is possible.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class AddCounselorLeaveRequest(
    var startTime: String = "",
    var endTime: String = "",
    var leaveReason: String = ""
)
