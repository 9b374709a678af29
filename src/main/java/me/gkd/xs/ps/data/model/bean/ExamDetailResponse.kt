/*
 * Holds the full details of one exam as mutable properties: its questions and their ids, per-type
 * counts and scores, timing, retake and paging settings, and record metadata. Every property has a
 * default, so an instance can be built with no arguments and any field can be left unset.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Being a data class, equals, hashCode and copy cover all these properties. Nothing here links
 * related values: the question list may differ from the id list, and the total score is not worked
 * out from the per-type scores.
 */
data class ExamDetailResponse(
    var examRelName: String = "",
    var questions: ArrayList<QuestionBean> = arrayListOf(),
    var examRelId: Int = 0,
    var examType: Int = 0,
    var pageSize: Int = 0,
    var remark: String = "",
    var examRadioScore: Int = 0,
    var questionIds: ArrayList<String> = arrayListOf(),
    var examDuration: Int = 0,
    var examQuestionNum: Int = 0,
    var examChapterName: String = "",
    var updateBy: String = "",
    var examQuestionScore: Int = 0,
    var examTotalScore: Int = 0,
    var examChapterId: Int = 0,
    var examCount: Int = 0,
    var examRetakeNum: Int = 0,
    var examPassScore: Int = 0,
    var examMultipleScore: Int = 0,
    var examTitle: String = "",
    var examStatus: Int = 0,
    var updateTime: String = "",
    var params: Params = Params(),
    var pageNum: Int = 0,
    var createBy: String = "",
    var examRecordId: Int = 0,
    var createTime: String = "",
    var examJudgeScore: Int = 0,
    var examMultipleNum: Int = 0,
    var examRadioNum: Int = 0,
    var examId: Int = 0,
    var examSettingType: Int = 0,
    var examTypes: ArrayList<ExamTypeBean> = arrayListOf(),
    var searchValue: String = "",
    var examRetake: String = "",
    var examJudgeNum: Int = 0
)
