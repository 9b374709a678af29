/*
 * Request parameters for paging root comments; numbers default to zero and strings to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class RootCommentRequest(
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var id: String = "",
    var type: String = "",
)
