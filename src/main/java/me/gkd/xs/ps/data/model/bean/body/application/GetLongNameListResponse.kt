package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Every property has a default, so Kotlin generates a no-argument constructor; unset text fields
 * are non-null empty strings.
 */
data class GetLongNameListResponse(

    var UserID: String = "",
    var AppointmentID: String = "",

    var ConsultingLongWeek: String = "",
    var ConsultingLongtime: String = "",

    var ConsultType: String = "",
    var RealName: String = "",
    var ConAddressName: String = "",
    var DeptName: String = "",
    var ConsultTheme: String = "",
    var ConsultCntIntroduce: String = "",
    var Disabled: String = "",
    var ZHeadPhotoURL: String = "",
    var IsSelect: Boolean = false
)
