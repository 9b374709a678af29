/*
 * Binds points-detail entries to rows with a reason from modelCn, an empty time and the points
 * with a plus sign.
 */
package me.gkd.xs.ps.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.body.DetailVoBean

class MineIntegralListAdapter(data: MutableList<DetailVoBean>) :
    BaseQuickAdapter<DetailVoBean, BaseViewHolder>(R.layout.item_mine_integral_list, data) {

    override fun convert(holder: BaseViewHolder, item: DetailVoBean) {
        holder.setText(R.id.tv_get_integral_reason, item.modelCn)
        holder.setText(R.id.tv_time, "")
        // For example, points of 5 show as "+5".
        holder.setText(R.id.tv_add_integral_num, "+"+item.points.toString())
    }
}
