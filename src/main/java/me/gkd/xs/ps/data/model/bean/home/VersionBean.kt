/*
 * Holds a version setting record, where only updateControl has a default (0), plus a one-field
 * request type.
 */
package me.gkd.xs.ps.data.model.bean.home

data class VersionBean(
    val SettingID: String,
    val SetKey: String,
    val setValue: String,
    val downloadIink: String,
    val Remark: String,
    val createdDate: String,
    val updateControl: Int = 0
) {

    data class Request(val Versions: String)
}
