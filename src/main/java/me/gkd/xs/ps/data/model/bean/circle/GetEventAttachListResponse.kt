/*
 * Pairs one event plan with its attachment list, which defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetEventAttachListResponse(
    var tgEventPlan: TgEventPlanBean = TgEventPlanBean(),
    var tgEventAttachList: ArrayList<TgEventAttachListBean> = arrayListOf(),
)
