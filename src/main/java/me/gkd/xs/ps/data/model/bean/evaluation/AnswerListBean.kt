/*
 * Holds one answer option of an evaluation question, with its score, selection state, skip target
 * and nested child answers, as a Serializable data class whose properties all have defaults.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

/**
 * Java serialization walks list and both List<Any> fields, so every element placed in them must
 * itself be Serializable or writing the object fails.
 */
data class AnswerListBean(
    var AnsOptionType: Int = 0,
    var AnswerChecked: Boolean = false,
    var AnswerID: String = "",
    var AnswerList: List<Any> = arrayListOf(),
    var AnswerName: String = "",
    var AnswerOptions: String = "",
    var AnswerResult: String = "", //结果录入
    var AnswerScore: Double = 0.toDouble(),
    var AnswerType: Int = 0,  //题目类型
    var ChildSelectAns: List<Any> = arrayListOf(),
    var LetterNumber: String = "",
    var LineNumber: Int = 0,
    var list: List<AnswerListBean> = arrayListOf(), //子级列表
    var PAnswerID: String = "",
    var QuestionID: String = "",
    var SelectAnsID: String = "", //选中ID
    var SkipToQuestionID: String = "", //转移到下一题
    var SkipToQuestionNumber: Int = 0, //转移到下一题序号
    var answerimgpath: String = "", //答案路径
    var answerscorer: String = "",
    var pageIndex: String = "",
    var pageSize: String = "",
    var questionLineNumber: Int = 0,
) : Serializable
