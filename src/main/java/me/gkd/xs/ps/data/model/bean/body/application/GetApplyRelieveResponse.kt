/*
 * Pairs an integer count with a list of GetApplyRelieveResponseBean records, defaulting to zero
 * and an empty list.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetApplyRelieveResponse(
    var count: Int = 0,
    var lists: ArrayList<GetApplyRelieveResponseBean> = arrayListOf()
)
