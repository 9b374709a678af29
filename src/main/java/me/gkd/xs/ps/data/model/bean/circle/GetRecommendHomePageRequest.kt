/*
 * Carries paging values for the recommended home page, where the page size defaults to zero,
 * unlike the event list request.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetRecommendHomePageRequest(
    var pageSize: Int = 0,
    var pageIndex: Int = 0,
)
