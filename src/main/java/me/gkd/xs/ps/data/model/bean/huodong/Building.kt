/*
 * Name and type are untyped List<Any> values, both defaulting to empty lists.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class Building(
    var name: List<Any> = emptyList(),
    var type: List<Any> = emptyList()
)
