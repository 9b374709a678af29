/*
 * Holds one question's data in a mutable bean whose fields all have defaults, so it can be built
 * empty and filled in later; it is Serializable so it can be written whole.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

/**
 * Serializing also writes AnswerList, so each non-null AnswerListBean in it must itself be
 * Serializable, or writing throws NotSerializableException.
 */
data class QuestionListBean(
    var AnswerList: MutableList<AnswerListBean?> = ArrayList(),
    var endTime: String = "",
    var IsAnswer: Int = 0,
    var LineNumber: Int = 0,
    var PLineNumber: Int = 0,
    var PQuestionName: String = "",
    var PreQuestionNumber: Int = 0,
    var QuestionID: String = "",
    var QuestionImgPath: String = "",
    var QuestionLineNumber: Int = 0,
    var QuestionName: String = "",
    var QuestionType: Int = 0,
    var QuestionVoicePath: String = "",
    var SelectAnsID: String = "",
    var startTime: String = "",
    var TimeLimit: Int = 0,
    var isChecked: Boolean = false
) : Serializable
