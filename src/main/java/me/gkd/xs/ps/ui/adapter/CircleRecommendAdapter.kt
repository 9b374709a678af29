/*
 * Binds recommended official circles to header cards, loading each cover into the background image
 * through GlideUtil.loadWithDefault and showing the circle name as the title.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.OfficialCircle

/**
 * #Description    圈子推荐适配器
 */

class CircleRecommendAdapter(data: MutableList<OfficialCircle>) :
    BaseQuickAdapter<OfficialCircle, BaseViewHolder>(R.layout.item_circle_header_recommend, data) {

    override fun convert(holder: BaseViewHolder, item: OfficialCircle) {
        GlideUtil.loadWithDefault(context, item.cover, holder.getView<ImageView>(R.id.iv_recommend_bg))
        holder.setText(R.id.tv_recommend_title, item.circleName)
    }
}
