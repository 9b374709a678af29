/*
 * Pairs a key and name with a select flag that starts false.
 */
package me.gkd.xs.ps.data.model.bean

data class Bean(
    var key: String = "",
    var name: String = "",
    var select: Boolean = false
)
