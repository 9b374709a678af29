/*
 * Holds paging numbers and string filter fields for a list request; each field defaults to zero or
 * an empty string.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventPlanListRequest(
    var pageSize: Int = 0,
    var pageIndex: Int = 0,
    var schedule: String = "",
    var holdType: String = "",
    var eventType: String = "",
    var eventStatus: String = "",
    var subject: String = "",
    var subjectTime: String = ""
)
