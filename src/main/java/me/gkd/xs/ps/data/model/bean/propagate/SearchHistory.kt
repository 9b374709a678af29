/*
 * Wraps a mutable list of search strings, which starts empty by default.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class SearchHistory(
    var searchList: ArrayList<String> = arrayListOf(),
)
