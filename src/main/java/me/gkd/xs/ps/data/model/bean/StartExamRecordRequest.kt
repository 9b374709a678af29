/*
 * Carries only the exam id; its empty-string default allows no-argument construction.
 */
package me.gkd.xs.ps.data.model.bean

data class StartExamRecordRequest(
    var examId: String = ""
)
