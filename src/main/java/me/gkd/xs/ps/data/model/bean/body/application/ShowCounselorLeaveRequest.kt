package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Wraps a ShowCounselorLeaveBean as its only property, named form.
 */
data class ShowCounselorLeaveRequest(var form: ShowCounselorLeaveBean)
