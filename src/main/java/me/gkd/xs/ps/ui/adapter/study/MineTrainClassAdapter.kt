/*
 * Binds rows for a list of strings without reading them. Each row gets the same empty cover
 * address and empty title, topic and hours texts, so only the size of the list changes what shows.
 */
package me.gkd.xs.ps.ui.adapter.study

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil

class MineTrainClassAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine_train_class_list, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.loadTopBanner(context,"",holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, "")
        holder.setText(R.id.tv_topic, "")
        holder.setText(R.id.tv_hours_title, "")
        holder.setText(R.id.tv_hours_num, "")
    }
}
