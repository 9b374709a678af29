/*
 * Holds one interview entry as date, start, end and duration strings plus an integer state.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class InterviewDataBean(
    var date: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var Duration: String = "",
    var state: Int = 0,
)
