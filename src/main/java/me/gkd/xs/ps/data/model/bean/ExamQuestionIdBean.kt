/*
 * Holds one mutable string field, a, which defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class ExamQuestionIdBean(
    var a: String = ""
)
