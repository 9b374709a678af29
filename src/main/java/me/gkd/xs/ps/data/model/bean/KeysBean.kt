package me.gkd.xs.ps.data.model.bean

/**
 * The capitalised Name is kept as written; list defaults to empty.
 */
data class KeysBean(
    var Name: String = "",
    var list: List<Bean> = emptyList(),
)
