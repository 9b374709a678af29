/*
 * Pairs recommended content with official circles, and both lists start empty so they can be
 * iterated without null checks.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetRecommendHomePageResponse(
    var recommendContent: ArrayList<RecommendContentBean> = arrayListOf(),
    var officialCircle: ArrayList<OfficialCircle> = arrayListOf(),
)
