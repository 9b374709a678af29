/*
 * Mutable holder for one event time slot: two integer keys and eight unparsed strings for start,
 * end and creation times plus state.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class EventPlanListTgetBean(
    var eventTimeKey: Int = 0,
    var eventKey: Int = 0,
    var eventStartTime: String = "",
    var eventEndTime: String = "",
    var createTime: String = "",
    var eventStartTiming: String = "",
    var eventEndTiming: String = "",
    var eventStartTimeString: String = "",
    var eventEndTimeString: String = "",
    var state: String = ""
)
