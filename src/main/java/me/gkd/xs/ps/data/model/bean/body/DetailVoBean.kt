/*
 * Holds an id, name, points and two model strings, each with a default value.
 */
package me.gkd.xs.ps.data.model.bean.body

data class DetailVoBean(
    var id: Int = 0,
    var name: String = "",
    var points: Int = 0,
    var model: String = "",
    var modelCn: String = "",
)
