/*
 * Pairs an item key and name with a selection flag that starts false.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class TopTitleItemBean(
    var itemKey: String = "",
    var itemName: String = "",
    var isSelect: Boolean = false,
)
