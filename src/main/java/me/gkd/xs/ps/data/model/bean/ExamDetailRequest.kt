/*
 * Carries mutable examId and trainId strings, both empty unless set.
 */
package me.gkd.xs.ps.data.model.bean

data class ExamDetailRequest(
    var examId: String = "",
    var trainId: String = ""
)
