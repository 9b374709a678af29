/*
 * Carries only an event key, which has no default and must be passed in.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetActivityDetailsRequest(
    var eventKey: Int, // 活动key
)
