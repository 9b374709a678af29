package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Count is set apart from Lists, so it need not equal Lists.size.
 */
data class GetConsultingBlacklistResponse(
    var Count: Int = 0,
    var Lists: ArrayList<GetConsultingBlacklistResponseBean> = arrayListOf()
)
