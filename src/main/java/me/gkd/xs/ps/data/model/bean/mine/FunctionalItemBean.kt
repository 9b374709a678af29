/*
 * Pairs an Int icon, which defaults to zero, with a name that defaults to an empty string.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class FunctionalItemBean(
    var icon:Int=0,
    var name:String=""
)
