/*
 * Pairs a count, starting at 0, with an initially empty mutable list of entries.
 */
package me.gkd.xs.ps.data.model.bean.body.application

import java.util.ArrayList

data class GetConsultingLongResponse(
    var count: Int = 0,
    var lists: ArrayList<GetConsultingLongResponseBean> = ArrayList()
)
