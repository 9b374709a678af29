/*
 * Mutable holder for one question with its course, chapter, answer options and user answer; every
 * field has a default.
 */
package me.gkd.xs.ps.data.model.bean

import java.util.ArrayList

/**
 * Default arguments run on each construction, so each instance gets its own empty answers list.
 */
data class QuestionBean(
    var singleChoice: Boolean = false,
    var questionId: Int = 0,
    var commonOption: Int = 0,
    var questionTitle: String = "",
    var questionCode: String = "",
    var answers: ArrayList<AnswerBean> = ArrayList(),
    var chapterName: String = "",
    var type: String = "",
    var questionTag: String = "",
    var courseName: String = "",
    var createBy: String = "",
    var createTime: String = "",
    var chapterId: Int = 0,
    var multipleChoice: String = "",
    var courseId: Int = 0,
    var questionType: Int = 0,
    var userAnswer: String = "",
)
