/*
 * Pairs an integer count with a list of entries; they default to zero and an empty list.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetConsultingBlacklistResponse(
    var count: Int = 0,
    var lists: ArrayList<GetConsultingBlacklistResponseBean> = arrayListOf()
)
