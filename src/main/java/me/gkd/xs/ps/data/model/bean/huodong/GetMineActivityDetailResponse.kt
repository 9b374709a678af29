/*
 * Models a mine-activity detail response that carries only an event ID. The nested banner type is
 * declared inside it but is not held by any of its fields.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetMineActivityDetailResponse(
    /*活动ID*/
    var eventId: String,
) {
    data class BannerBean(
        /*活动封面图*/
        var Cover: String,
        /*状态*/
        var state: String,
        /*活动开始时间*/
        var startTime: String,
        /*活动结束时间*/
        var endTime: String,
    )
}
