/*
 * Binds consultant schedule entries to item_consultor rows, showing only the head photo from
 * zHeadPhotoURL and the real name.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse

class ConsultantAdapter(data: MutableList<ScheduleListResponse.TimeSchedul>) :
    BaseQuickAdapter<ScheduleListResponse.TimeSchedul, BaseViewHolder>(
        R.layout.item_consultor,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: ScheduleListResponse.TimeSchedul) {
        // The photo loads through the loadImage extension, using the adapter's context.
        holder.getView<ImageView>(R.id.iv_cover).loadImage(context, item.zHeadPhotoURL)
        holder.setText(R.id.tv_name, item.realName)

    }
}
