/*
 * Pairs one circle bean with a list of person beans, both defaulting to empty values.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class GetCircleDetailResponse(
    var tfCirclePersonList: ArrayList<TfCirclePersonListBean> = arrayListOf(),
    var tfCircle: TfCircleBean = TfCircleBean()
)
