/*
 * Pairs cover-and-title recommendations with a list of posts that reuse the post type from the
 * followed-posts response.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class CircleRecommendResponse(
    var officialRecommendation: ArrayList<OfficialRecommendBean>,
    var circleDynamic: ArrayList<CircleFocusOnResponse.MomentsBean>
) {
    data class OfficialRecommendBean(
        var cover: String,
        var title: String
    )
}
