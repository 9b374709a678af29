/*
 * Carries a content key plus page index and size, all defaulting to zero.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetContentXQRequest(
    var contentKey: Int = 0,
    var pageIndex: Int = 0,
    var pageSize: Int = 0
)
