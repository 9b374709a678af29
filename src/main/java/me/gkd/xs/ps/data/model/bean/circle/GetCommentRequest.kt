/*
 * Mutable request values defaulting to pageSize 10, pageIndex 0, and zero contentKey and type.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetCommentRequest(
    var pageSize: Int = 10,
    var pageIndex: Int = 0,
    var contentKey: Int = 0,
    var type: Int = 0
)
