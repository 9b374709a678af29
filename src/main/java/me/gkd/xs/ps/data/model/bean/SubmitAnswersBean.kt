/*
 * Pairs one question id with its answer, both strings defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class SubmitAnswersBean(
    var questionId: String = "",
    var answer: String = ""
)
