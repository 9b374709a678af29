package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Each instance gets its own new empty TimeList; the default list is not shared.
 */
data class GetNextWeekScheduleResponse(
    var Day: String = "",
    var TimeList: ArrayList<TimeListBean> = ArrayList(),
    var IsSelect: Boolean = false
)
