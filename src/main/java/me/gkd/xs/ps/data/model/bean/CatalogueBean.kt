/*
 * Mutable catalogue row; numbers default to zero and strings to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class CatalogueBean(
    var SerialNum: Int = 0,
    var catalogue: String = "",
    var Duration: String = "",
    var progress: Int = 0,
    var status: Int = 0,
)
