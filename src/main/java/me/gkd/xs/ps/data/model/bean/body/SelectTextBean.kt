/*
 * Pairs a text string with a selection flag, unselected by default.
 */
package me.gkd.xs.ps.data.model.bean.body

data class SelectTextBean(
    var text : String = "",
    var isSelect : Boolean = false,
)
