/*
 * Holds one submission record as mutable string properties: paper and result ids, progress,
 * temporary result, start and end times, creator, submit flag, score, module and appointment.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Every property defaults to an empty string, so the class can be built with no arguments and
 * filled in later; only score and appointmentID also accept null.
 */
data class SubmitAPPRequest(
    var PaperResultID: String = "",
    var sourceNo: String = "",
    var SourceFlg: String = "",
    var PaperID: String = "",
    var paperTestProgress: String = "",
    var userID: String = "",
    var TmpResult: String = "",
    var startDateTime: String = "",
    var EndDateTime: String = "",
    var Creator: String = "",
    var IsSubmit: String = "",
    var score: String? = "",
    var ModuleID: String = "",
    var appointmentID: String? = "",
)
