/*
 * Wraps a single string value s, which defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class TrainObjIdBean(
    var s:String=""
)
