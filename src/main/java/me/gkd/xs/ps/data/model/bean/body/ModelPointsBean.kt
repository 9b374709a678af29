/*
 * Mutable holder of a points count with two model strings, defaulting to zero and empty.
 */
package me.gkd.xs.ps.data.model.bean.body

data class ModelPointsBean(
    var points: Int = 0,
    var model: String = "",
    var modelCn: String = ""
)
