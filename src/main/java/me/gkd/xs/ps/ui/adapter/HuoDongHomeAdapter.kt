/*
 * Binds hot events on the activity home page, showing the title, content text, like and forward
 * counts, the cover image and a tick marker.
 */
package me.gkd.xs.ps.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityHomePageResponse

class HuoDongHomeAdapter(data: MutableList<GetActivityHomePageResponse.HotEventBean>) : BaseQuickAdapter<GetActivityHomePageResponse.HotEventBean, BaseViewHolder>(
    R.layout.item_huodong_home,data) {
    override fun convert(holder: BaseViewHolder, item: GetActivityHomePageResponse.HotEventBean) {
        // Counts go through string templates so they are set as text rather than read as string
        // resource ids by setText's Int overload.
        holder.setText(R.id.tv_activity_title,item.subject)
            .setText(R.id.tv_activity_integral,item.evenContent)
            .setText(R.id.tv_activity_like,"${item.likeCount}")
            .setText(R.id.tv_activity_forward,"${item.forwardCount}")
        holder.getView<ImageView>(R.id.riv_cover).loadImage(context,item.coverPath)
        GlideUtil.loadWithDefault(context,item.coverPath,holder.getView(R.id.riv_cover))
        // Only a positive activitySTick shows the marker. Zero or negative values use INVISIBLE
        // rather than GONE, so the marker keeps its space and row layout does not shift between
        // items.
        if(item.activitySTick>0){
            holder.getView<TextView>(R.id.tv_is_tick).visibility= View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.tv_is_tick).visibility= View.INVISIBLE
        }
    }
}
