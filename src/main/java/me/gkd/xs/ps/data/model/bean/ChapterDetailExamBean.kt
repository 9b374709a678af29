package me.gkd.xs.ps.data.model.bean

/**
 * Counts and per-question scores are kept separately, so a section's total is count times score,
 * e.g. 5 single-choice at 2 = 10.
 */
data class ChapterDetailExamBean(
    var examTitle: String = "", // 试题名称
    var examType: Int = 0, // 试题类型
    var examRelId: Int = 0, // 试题id
    var examRetakeNum: Int = 0, // 允许重做次数
    var examSettingType: Int = 0, // 设置类型(1:指定试题数量，2:手动选题)
    var examRadioNum: Int = 0, // 单选 数量
    var examRadioScore: Int = 0, // 单选 每题分数
    var examMultipleNum: Int = 0, // 多选 数量
    var examMultipleScore: Int = 0, // 多选 每题分数
    var examQuestionNum: Int = 0, // 问答 数量
    var examQuestionScore: Int = 0, // 问答 每题分数
)
