/*
 * Pairs a text label with a selection flag that starts false.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class TextTitleBean(
    var text: String = "",
    var isSelect: Boolean = false,
)
