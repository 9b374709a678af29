/*
 * Binds consult information rows, each showing a fixed arrow icon plus name and content text.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.ConsultInformationResponse

class ConsultInformationAdapter protected constructor() :
    BaseQuickAdapter<ConsultInformationResponse, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: ConsultInformationResponse) {
        // The arrow is a local mipmap, loaded through the same loadImage extension that other
        // adapters use with URL fields.
        holder.getView<ImageView>(R.id.iv_arrow).loadImage(context, R.mipmap.icon_lable_arrow)
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_content, item.content)
    }
}
