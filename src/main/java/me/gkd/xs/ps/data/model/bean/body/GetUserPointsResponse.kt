/*
 * Result of a points query: an overall total, per-model and detail lists, and a total count.
 */
package me.gkd.xs.ps.data.model.bean.body

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class GetUserPointsResponse(
    var totalPoints: Int = 0,
    var modelPoints: ArrayList<ModelPointsBean> = arrayListOf(),
    var detailVo: ArrayList<DetailVoBean> = arrayListOf(),
    var total: Int = 0
)
