/*
 * Body of a paged user-points query, with page index and size kept as strings; every field
 * defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean.body

data class GetUserPointsRequest(
    var pageIndex: String = "",
    var pageSize: String = "",
    var model: ArrayList<String> = arrayListOf()
)
