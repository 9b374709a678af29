/*
 * Carries the paging values for an event content list request, asking for ten items from page zero
 * by default.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetEventContentListRequest(
    var pageSize: Int = 10,
    var pageIndex: Int = 0,
)
