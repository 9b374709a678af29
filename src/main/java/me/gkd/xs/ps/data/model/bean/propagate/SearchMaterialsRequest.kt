/*
 * Carries page index, page size and a name as strings, all defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class SearchMaterialsRequest(
    var pageIndex: String = "",
    var pageSize: String = "",
    var name: String = "",
)
