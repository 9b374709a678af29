/*
 * Pairs an event plan with its sign data; both default to fresh empty instances.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetActivityDetailsResponse(
    var eventPlan: EventPlanBean = EventPlanBean(),
    var eventSign: EventSignBean = EventSignBean()
)
