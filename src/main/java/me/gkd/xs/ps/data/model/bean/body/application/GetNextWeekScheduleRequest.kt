/*
 * Request body carrying a single Counselor string, empty by default.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetNextWeekScheduleRequest(
    var Counselor: String = ""
)
