package me.gkd.xs.ps.data.model.bean.body.application

/**
 * 危机解除权限审核请求体（修改
 */
data class UpdateApplyRelieveRequest(
    //解除危机id
    var RelieveRecordID:Int = 0,
    //审核状态，1为同意，2为驳回
    var relieveRecordState:Int = 0 ,
)
