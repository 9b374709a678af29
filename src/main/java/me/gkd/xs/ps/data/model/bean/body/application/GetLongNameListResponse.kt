/*
 * Holds one entry of a list response as strings (user and appointment ids, week and time, names,
 * theme, photo URL), each empty by default, plus an isSelect flag.
 */
package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Every parameter has a default, so Kotlin also gives this class a no-argument constructor.
 */
data class GetLongNameListResponse(

    var userID: String = "",
    var appointmentID: String = "",

    var consultingLongWeek: String = "",
    var consultingLongtime: String = "",

    var consultType: String = "",
    var realName: String = "",
    var conAddressName: String = "",
    var deptName: String = "",
    var consultTheme: String = "",
    var consultCntIntroduce: String = "",
    var Disabled: String = "",
    var zHeadPhotoURL: String = "",
    var isSelect: Boolean = false
)
