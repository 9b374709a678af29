package me.gkd.xs.ps.data.model.bean

/**
 * Select is mutable and defaults to false, so new instances start unselected.
 */
data class Bean(
    var Key: String = "",
    var Name: String = "",
    var Select: Boolean = false
)
