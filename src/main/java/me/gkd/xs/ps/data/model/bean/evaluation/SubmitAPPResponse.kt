package me.gkd.xs.ps.data.model.bean.evaluation

/**
 * 通识评价提交答案返回
 */
data class SubmitAPPResponse(
    var PaperResultID: String = "",
    var IsPublishFinish: Boolean = false
) {

    /**
     * 通识评价提交答案请求结构体
     */
    data class Request(
        var PaperResultID: String,
        var sourceNo: String,
        var SourceFlg: String,
        var PaperID: String,
        var paperTestProgress: String,
        var userID: String,
        var TmpResult: String,
        var startDateTime: String,//开始时间
        var EndDateTime: String,//结束时间
        var Creator: String,
        var IsSubmit: String,
        var score: String,//分数
        var ModuleID: String,
        var appointmentID: String
    )
}
