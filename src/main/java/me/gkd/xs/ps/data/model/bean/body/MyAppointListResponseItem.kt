package me.gkd.xs.ps.data.model.bean.body

/**
 * All properties have defaults, so a no-argument constructor exists and unset fields stay empty or
 * zero.
 */
data class MyAppointListResponseItem(
    var AppointmentID: String = "",
    var Campus: String = "",
    var CancelCause: String = "",
    var ConsultAddress: String = "",
    var ConsultID: String = "",
    var ConsultSchID: String = "",
    var ConsultTimes: Int = 0,
    var ConsultType: String = "",
    var FinishTime: String = "",
    var IsCancel: String = "",
    var Native: String = "",
    var RealName: String = "",
    var RemainTimes: Int = 0,
    var SchedulDate: String = "",
    var StartTime: String = "",
    var State: String = ""
)
