/*
 * Wraps a single nullable string that stays null unless a value is given.
 */
package me.gkd.xs.ps.data.model.bean.propagate

data class EmptyBean(
    val empty: String? = null
)
