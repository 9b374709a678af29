package me.gkd.xs.ps.data.model.bean.circle

/**
 * Description   : GetContentLikeListRequest.kt  内容点赞列表分页请求
 */
data class GetContentLikeListRequest(
    var pageSize:  Int  = 10,
    var pageIndex: Int  = 0,
)
