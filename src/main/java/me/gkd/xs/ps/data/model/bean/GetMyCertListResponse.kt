package me.gkd.xs.ps.data.model.bean

/**
 * 响应体
 */
data class GetMyCertListResponse(
    var examTitle: String = "",
    var certUrl: String = "",
    var examId: String = ""
)
