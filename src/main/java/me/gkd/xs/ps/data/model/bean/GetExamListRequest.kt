/*
 * Holds paging, search, status and enrollment filter values, all as strings.
 */
package me.gkd.xs.ps.data.model.bean

data class GetExamListRequest(
    var pageIndex: String="",
    var pageSize: String="",
    var searchValue: String="",
    var status: String="",
    var enrolled: String="",
)
