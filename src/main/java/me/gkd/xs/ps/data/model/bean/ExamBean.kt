/*
 * Holds one exam's settings, per-type question counts and scores, paging values and question lists
 * in mutable properties, each with a default, so an instance can start empty and be filled field
 * by field.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor on the
 * JVM. Each instance gets its own new default lists and Params, and equals, hashCode and copy
 * cover all these properties.
 */
data class ExamBean(
    var examRelName: String = "",
    var questions: ArrayList<ExamQuestionBean> = ArrayList(),
    var examRelId: Int = 0,
    var examType: Int = 0,
    var pageSize: Int = 0,
    var remark: String = "",
    var examRadioScore: Int = 0, //单选题分数
    var questionIds: ArrayList<ExamQuestionIdBean> = ArrayList(),
    var examQuestionNum: Int = 0,
    var examChapterName: String = "",
    var updateBy: String = "",
    var examQuestionScore: Int = 0,
    var examTotalScore: Int = 0, //总分
    var examChapterId: Int = 0,
    var examCount: Int = 0,// 考试试卷总数
    var examRetakeNum: Int = 0,//考试次数
    var examPassScore: Int = 0,// 及格分数
    var examMultipleScore: Int = 0,//多选题分数
    var examStatus: Int = 0,
    var createBy: String = "",
    var createTime: String = "",
    var updateTime: String = "",
    var examId: Int = 0,
    var examTitle: String = "",
    var examSettingType: Int = 0,
    var params: Params = Params(),
    var pageNum: Int = 0,
    var examRecordId: Int = 0,
    var examJudgeScore: Int = 0,//判断题分数
    var examMultipleNum: Int = 0,
    var examRadioNum: Int = 0,
    var examTypes: ArrayList<ExamTypeBean> = ArrayList(),
    var searchValue: String = "",//搜索关键字
    var examJudgeNum: Int = 0//判断题数量
)
