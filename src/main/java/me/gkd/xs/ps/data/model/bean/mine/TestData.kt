/*
 * Pairs a title string with a name string, both empty by default.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class TestData(
    var title: String = "",
    var name: String = ""
)
