/*
 * Holds event key, comment and star rate, each defaulting to zero or empty.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class AddEventContentRequest(
    var eventKey:Int = 0,
    var comment:String = "",
    var starRate:Int = 0
)
