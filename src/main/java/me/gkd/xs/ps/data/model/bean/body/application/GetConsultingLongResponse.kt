package me.gkd.xs.ps.data.model.bean.body.application

import java.util.ArrayList

/**
 * Count is kept apart from Lists; Lists defaults to an empty ArrayList.
 */
data class GetConsultingLongResponse(
    var Count: Int = 0,
    var Lists: ArrayList<GetConsultingLongResponseBean> = ArrayList()
)
