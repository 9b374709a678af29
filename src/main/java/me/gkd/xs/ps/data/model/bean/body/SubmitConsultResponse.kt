package me.gkd.xs.ps.data.model.bean.body

/**
 * All fields, including the results, are non-null Strings defaulting to empty.
 */
data class SubmitConsultResponse(
    var AppointmentID: String = "",
    var ConsultSchID: String = "",
    var SASPaperResultID: String = "",
    var SASResult: String = "",
    var SDSPaperResultID: String = "",
    var SDSResult: String = "",
    var ConsultType: String = "",
)
