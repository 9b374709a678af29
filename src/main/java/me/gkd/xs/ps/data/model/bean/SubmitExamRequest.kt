package me.gkd.xs.ps.data.model.bean

/**
 * description: 提交考试请求参数
 */
data class SubmitExamRequest(
    var examRecordId: String = "",
    var answers: ArrayList<SubmitAnswersBean> = arrayListOf())
