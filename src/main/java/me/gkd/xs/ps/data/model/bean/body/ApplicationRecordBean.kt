/*
 * Holds one application record as five mutable string fields, each defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean.body

data class ApplicationRecordBean(
    var HeadPhoto: String = "",
    var name: String = "",
    var StudentNum: String = "",
    var Reason: String = "",
    var state: String = ""
)
