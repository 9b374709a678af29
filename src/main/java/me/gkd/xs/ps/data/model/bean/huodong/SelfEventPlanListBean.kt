/*
 * Pairs a title with a list of event plans, both defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class SelfEventPlanListBean(
    var eventPlanS: ArrayList<EventPlanSBean> = ArrayList(),
    var title: String = ""
)
