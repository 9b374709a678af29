package me.gkd.xs.ps.data.model.bean.circle

/**
 * Every field defaults to an empty string; only Score and AppointmentID may also hold null.
 */
data class SubmitAPPRequest(
    var PaperResultID: String = "",
    var SourceNo: String = "",
    var SourceFlg: String = "",
    var PaperID: String = "",
    var PaperTestProgress: String = "",
    var UserID: String = "",
    var TmpResult: String = "",
    var StartDateTime: String = "",
    var EndDateTime: String = "",
    var Creator: String = "",
    var IsSubmit: String = "",
    var Score: String? = "",
    var ModuleID: String = "",
    var AppointmentID: String? = "",
)
