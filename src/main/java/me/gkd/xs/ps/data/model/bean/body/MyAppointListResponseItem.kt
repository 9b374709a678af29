/*
 * Holds one appointment record as mutable fields whose defaults are empty strings and zero counts,
 * so an item can be built without arguments; data-class equality compares every field.
 */
package me.gkd.xs.ps.data.model.bean.body

data class MyAppointListResponseItem(
    var appointmentID: String = "",
    var campus: String = "",
    var cancelCause: String = "",
    var consultAddress: String = "",
    var consultID: String = "",
    var consultSchID: String = "",
    var consultTimes: Int = 0,
    var consultType: String = "",
    var finishTime: String = "",
    var isCancel: String = "",
    var native: String = "",
    var realName: String = "",
    var remainTimes: Int = 0,
    var schedulDate: String = "",
    var startTime: String = "",
    var state: String = ""
)
