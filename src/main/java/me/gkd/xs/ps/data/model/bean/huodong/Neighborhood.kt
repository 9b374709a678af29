/*
 * Holds two lists, name and type, whose elements may be of any type; both are empty by default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class Neighborhood(
    var name: List<Any> = emptyList(),
    var type: List<Any> = emptyList()
)
