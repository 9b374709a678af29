package me.gkd.xs.ps.data.model.bean.body.application

/**
 * 修改预约黑名单权限
 */
data class UpdateConsultingBlacklistRequest(
    //申请id
    var ConsultingBlacklistID:Int = 0,
    //黑名单状态，1为同意，2为驳回
    var consultingBlacklistState:Int = 0,
)
