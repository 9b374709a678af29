package me.gkd.xs.ps.data.model.bean

/**
 * Every field has a default, so the JVM also gets a no-argument constructor, and absent values
 * read as "", 0 or an empty list. Each instance gets its own empty map for params, so a chapter's
 * parcel can write its exam.
 */
data class Exam(
    var createBy: String = "",
    var createTime: String = "",
    var examChapterId: Int = 0,
    var examChapterName: String = "",
    var examCount: Int = 0,
    var examDuration: Int = 0,
    var examId: Int = 0,
    var examJudgeNum: Int = 0,
    var examJudgeScore: Int = 0,
    var examMultipleNum: Int = 0,
    var examMultipleScore: Int = 0,
    var examPassScore: Int = 0,// 及格分
    var examQuestionNum: Int = 0,
    var examQuestionScore: Int = 0,
    var examRadioNum: Int = 0,
    var examRadioScore: Int = 0,
    var examRecordId: Int = 0,
    var examRelId: Int = 0,
    var examRelName: String = "",
    var examRetake: String = "",
    var examRetakeNum: Int = 0,
    var examSettingType: Int = 0,
    var examStatus: Int = 0,
    var examTitle: String = "",
    var examTotalScore: Int = 0,
    var examType: Int = 0,
    var examTypes: ArrayList<String> = ArrayList(),
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var params: Any = HashMap<String, Any>(),
    var questionIds: ArrayList<String> = ArrayList(),
    var questions: ArrayList<String> = ArrayList(),
    var remark: String = "",
    var searchValue: String = "",
    var updateBy: String = "",
    var updateTime: String = ""
) : java.io.Serializable
