/*
 * Holds one exam's settings as a plain value: counts and scores for radio, multiple and question
 * items, total and pass scores, retake count, plus create and update fields.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Every parameter has a default of empty string or zero, so Kotlin also emits a no-argument
 * constructor on the JVM, and equals, hashCode and copy cover all nineteen properties.
 */
data class CourseDetailExamBean(
    var createBy: String = "",
    var createTime: String = "",
    var updateBy: String = "",
    var updateTime: String = "",
    var remark: String = "",
    var examId: Int = 0,
    var examTitle: String = "",
    var examType: Int = 0,
    var examRelId: Int = 0,
    var examRetakeNum: Int = 0,
    var examSettingType: Int = 0,
    var examRadioNum: Int = 0,
    var examRadioScore: Int = 0,
    var examMultipleNum: Int = 0,
    var examMultipleScore: Int = 0,
    var examQuestionNum: Int = 0,
    var examQuestionScore: Int = 0,
    var examTotalScore: Int = 0,
    var examPassScore: Int = 0
)
