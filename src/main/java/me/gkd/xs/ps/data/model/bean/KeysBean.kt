package me.gkd.xs.ps.data.model.bean

/**
 * list defaults to empty.
 */
data class KeysBean(
    var name: String = "",
    var list: List<Bean> = emptyList(),
)
