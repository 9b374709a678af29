/*
 * Binds each EventPlanSBean into item_top_img_bottom_title, loading coverPath into the image
 * through GlideUtil with its default and showing subject as the title. PersonalPlanAdapter uses it
 * for the cells of its three-column grid.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean

class PersonalPlanChildAdapter(
    data: MutableList<EventPlanSBean>
) : BaseQuickAdapter<EventPlanSBean, BaseViewHolder>(
    R.layout.item_top_img_bottom_title, data
) {
    override fun convert(holder: BaseViewHolder, item: EventPlanSBean) {
        //设置图片
        GlideUtil.loadWithDefault(context, item.coverPath, holder.getView(R.id.iv_img))
        //设置文字
        holder.setText(R.id.tv_title, item.subject)
    }
}
