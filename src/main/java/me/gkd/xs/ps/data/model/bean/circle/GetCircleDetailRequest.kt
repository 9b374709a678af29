package me.gkd.xs.ps.data.model.bean.circle

/**
 * Defaults request pageIndex 0 with 10 items per page; circleKey must be set.
 */
data class GetCircleDetailRequest(
    var pageSize: Int = 10,//  每页条数，默认10
    var pageIndex: Int = 0,//  根据pageSize，分页的Index
    var circleKey: Int = 0//  圈子 id
)
