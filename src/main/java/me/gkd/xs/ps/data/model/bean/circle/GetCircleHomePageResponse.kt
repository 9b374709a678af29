/*
 * Groups circle beans into three separate lists, each defaulting to an empty mutable list.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetCircleHomePageResponse (
    var myCircle:ArrayList<CircleBean> = arrayListOf(),
    var officialCircle:ArrayList<CircleBean> = arrayListOf(),
    var hotCircle:ArrayList<CircleBean> = arrayListOf()
)
