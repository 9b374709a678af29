/*
 * Binds the most active events into rows. Each row shows a cover loaded from coverPath with the
 * loadImage extension, and the event subject as its title.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityHomePageResponse

class HuoDongMostActivityAdapter(data: MutableList<GetActivityHomePageResponse.MostActiveBean>) : BaseQuickAdapter<GetActivityHomePageResponse.MostActiveBean, BaseViewHolder>(
    R.layout.item_most_activity,data) {
    override fun convert(holder: BaseViewHolder, item: GetActivityHomePageResponse.MostActiveBean) {
        holder.getView<ImageView>(R.id.iv_most_cover).loadImage(context,item.coverPath)
        holder.setText(R.id.tv_most_title,item.subject)
    }
}
