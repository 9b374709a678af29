/*
 * Four string fields and a list of Geocode entries, each defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class AddressDetailBean(
    var count: String = "",
    var geocodes: List<Geocode> = emptyList(),
    var info: String = "",
    var infocode: String = "",
    var status: String = ""
)
