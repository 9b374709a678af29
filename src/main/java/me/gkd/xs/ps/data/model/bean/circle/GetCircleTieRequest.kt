/*
 * Carries page size, page index and a circle key for a request, all defaulting to zero.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetCircleTieRequest(
    var pageSize: Int = 0,
    var pageIndex: Int = 0,
    var circleKey: Int = 0
)
