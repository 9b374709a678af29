/*
 * Holds a circle's cover, name and member count, all as strings.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class CircleListBean(
        var cover: String,
        var name: String,
        var memberNum: String
)
