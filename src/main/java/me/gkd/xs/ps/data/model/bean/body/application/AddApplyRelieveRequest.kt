package me.gkd.xs.ps.data.model.bean.body.application

// 申请解除预警请求
data class AddApplyRelieveRequest(
    var Assessment: String = "",
    var relieveRecordCause: String = "",
    var relieveRecordNum: Int = 0,
    var termYM: Int = 0,
    var userID: String = ""
)
