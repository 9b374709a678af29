/*
 * Holds an item key and name plus a mutable selection flag, false by default.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class AllColumnNamesBean(
    var itemKey: String = "",
    var itemName: String = "",
    var isSelect: Boolean = false,
)
