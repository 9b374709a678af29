/*
 * Binds circles to item_circle_list rows with a cover image, a name and a member count formatted
 * by formatMemberCount.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.circle.CircleBean

/**
#Description    圈子列表适配器
 */

class CircleCircleAdapter(data: MutableList<CircleBean>) :
    BaseQuickAdapter<CircleBean, BaseViewHolder>(R.layout.item_circle_list, data) {

    override fun convert(holder: BaseViewHolder, item: CircleBean) {
        holder.getView<ImageView>(R.id.img_cover).loadImage(context, item.cover)
        holder.setText(R.id.tv_circle_name, item.circleName)
            .setText(R.id.tv_members, formatMemberCount(item.joinCount))
    }

    /**
     * Counts below 10000 print as is. Larger counts print in tens of thousands with one truncated
     * decimal: 23456 gives 23456/10000 = 2 and 23456/1000 % 10 = 3, so the result is 2.3w.
     */
    private fun formatMemberCount(num: Int): String {
        return if (num < 10000) "${num}名成员" else "${num / 10000}.${num / 1000 % 10}w名成员"
    }
}
