/*
 * Carries an appointment ID with an integer feedback value defaulting to 1.
 */
package me.gkd.xs.ps.data.model.bean.body

data class SubmitConfirmFeedbackRequest(
    var appointmentID: String = "",
    var Feedback: Int = 1
)
