/*
 * Groups appointment and schedule IDs, two paper result ID and result pairs, and a consult type,
 * all defaulting to empty strings.
 */
package me.gkd.xs.ps.data.model.bean.body

data class SubmitConsultResponse(
    var appointmentID: String = "",
    var consultSchID: String = "",
    var SASPaperResultID: String = "",
    var SASResult: String = "",
    var SDSPaperResultID: String = "",
    var SDSResult: String = "",
    var consultType: String = "",
)
