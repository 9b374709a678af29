/*
 * Holds paging values as strings, both empty by default, so callers must turn page numbers into
 * text first.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetApplyRelieveRequest(
    var pageSize: String = "",
    var pageIndex: String = ""
)
