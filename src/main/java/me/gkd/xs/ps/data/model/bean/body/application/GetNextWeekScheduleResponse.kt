/*
 * Pairs a day string with a mutable list of TimeListBean entries, initially empty.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetNextWeekScheduleResponse(
    var day: String = "",
    var timeList: ArrayList<TimeListBean> = ArrayList(),
    var isSelect: Boolean = false
)
