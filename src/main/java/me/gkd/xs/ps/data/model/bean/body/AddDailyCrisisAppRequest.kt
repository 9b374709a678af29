package me.gkd.xs.ps.data.model.bean.body

/**
 * 日报告危机干预申请
 */
data class AddDailyCrisisAppRequest(
    var studyDifficulty: List<String> = arrayListOf(),
    var studyDifficultyOther: String = "",
    var lifeDifficulty: List<String> = arrayListOf(),
    var lifeDifficultyOther: String = "",
    var contactDifficulty: List<String> = arrayListOf(),
    var contactDifficultyOther: String = "",
    var developDifficulty: List<String> = arrayListOf(),
    var developDifficultyOther: String = "",
    var psyDifficulty: List<String> = arrayListOf(),
    var psyDifficultyOther: String = "",
    var difficultDetail: String = "",
    var alertPhone: String = "",
    var alertName: String = "",
    var urgentContact: String = "",
    var urgentContactPhone: String = "",
    var relation: String = "",
    var type: String = "2",
    var reportDeptApp: Int = 0
)
