package me.gkd.xs.ps.data.model.bean.home

/**
 * Description: 咨询配额
 */
data class GetConsultInfoResponse(
    var used: Int = 0,
    var Total: Int = 0,
    var rest: Int = 0
)
