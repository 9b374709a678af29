package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Holds key, date and time strings plus an isSelect flag that defaults to false.
 */
data class TimeListBean(
    var SchedulKey:String = "",
    var date:String = "",
    var time:String = "",
    var isSelect:Boolean = false
)
