/*
 * Carries paging values and an item key, all held as strings that default to empty.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class HotRequest(
    var pageIndex: String = "",
    var pageSize: String = "",
    var itemKey: String = "",
)
