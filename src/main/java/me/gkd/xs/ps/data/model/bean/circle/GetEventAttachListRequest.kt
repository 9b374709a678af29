/*
 * Paged attachment query for one event, defaulting to ten per page from index zero.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetEventAttachListRequest(
    var eventKey: Int = 0,
    var pageSize: Int = 10,
    var pageIndex: Int = 0,
    var query: String = "",
)
