package me.gkd.xs.ps.data.model.bean.body.application

/**
 * 修改全程陪护权限
 */
data class UpdateConsultingLongRequest(
    //预约全程id
    var ConsultingLongID:Int = 0,
    //预约全程状态
    var consultingLongState:Int = 0
)
