/*
 * Wraps a single condition string sent when requesting the circle home page.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetCircleHomePageRequest(
    var condition:String = ""
)
