/*
 * Request body holding one event key for fetching activity details.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * With no argument given, eventKey defaults to 0.
 */
data class GetActivityDetailsRequest(
    var eventKey: Int = 0//活动id
)
