/*
 * Splits circle results into a created list and a followed list, each starting empty rather than
 * null.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetMyCircleResponse(
    var myCreateCircle: ArrayList<MyCreateCircleBean> = arrayListOf(),
    var myConcernCircle: ArrayList<MyConcernCircleBean> = arrayListOf(),
)
