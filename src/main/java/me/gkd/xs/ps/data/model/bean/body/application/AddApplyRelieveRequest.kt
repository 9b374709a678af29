package me.gkd.xs.ps.data.model.bean.body.application

// 申请解除预警请求
data class AddApplyRelieveRequest(
    var Assessment: String = "",
    var RelieveRecordCause: String = "",
    var RelieveRecordNum: Int = 0,
    var TermYM: Int = 0,
    var UserID: String = ""
)
