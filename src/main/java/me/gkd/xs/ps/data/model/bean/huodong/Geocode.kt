/*
 * Holds one address result: province, city, district, full address and a location string, plus
 * nested building and neighborhood objects. Every field has a default, so a no-argument instance
 * has no null fields. The number, street and township lists hold untyped elements.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class Geocode(
    var adcode: String = "",
    var building: Building = Building(),
    var city: String = "", //市
    var citycode: String = "",
    var country: String = "",
    var district: String = "", //区
    var formatted_address: String = "", //完整地址
    var level: String = "",
    var location: String = "", // 经纬度
    var neighborhood: Neighborhood = Neighborhood(),
    var number: List<Any> = listOf(),
    var province: String = "", //省
    var street: List<Any> = listOf(),
    var township: List<Any> = listOf()
)
