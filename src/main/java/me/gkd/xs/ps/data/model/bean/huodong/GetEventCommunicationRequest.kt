/*
 * Paged request for one event's communication entries; every field defaults to zero.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventCommunicationRequest(
    var pageSize:Int =0, //每页数量
    var pageIndex:Int =0, //页码
    var sourceKey:Int =0 //活动主键
)
