package me.gkd.xs.ps.data.model.bean

/**
 * 入参
 */
data class GetMyCertListRequest(var pageIndex: String = "0",var pageSize: String = "10")
