/*
 * Paged like-list request; by default it asks for ten items on page zero.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventLikeListRequest(
    var pageSize : Int =10,
    var pageIndex : Int =0,
)
