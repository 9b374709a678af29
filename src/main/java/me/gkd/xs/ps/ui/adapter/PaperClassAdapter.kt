/*
 * Shows assessment categories as a list in which any entry whose isClick is true is highlighted
 * with a white background and teal text.
 */
package me.gkd.xs.ps.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.evaluation.PaperClassListResponse
import java.util.ArrayList

class PaperClassAdapter(data: ArrayList<PaperClassListResponse.paperclassDataBean>) :
        BaseQuickAdapter<PaperClassListResponse.paperclassDataBean, BaseViewHolder>(R.layout.item_scale_class, data) {
    override fun convert(holder: BaseViewHolder, item: PaperClassListResponse.paperclassDataBean) {
        holder.setText(R.id.tv_scale_class_title, item.paperName)
        // Both branches set background and text colour, so a recycled row never keeps the previous
        // entry's highlight. This adapter only reads isClick and never changes it.
        if (item.isClick) {
            holder.setBackgroundResource(R.id.tv_scale_class_title, R.color.white)
            holder.setTextColor(R.id.tv_scale_class_title, Color.parseColor("#00C7C7"))
        } else {
            holder.setBackgroundResource(R.id.tv_scale_class_title, R.color.backgroundf2f2f2)
            holder.setTextColor(R.id.tv_scale_class_title, Color.parseColor("#282828"))

        }

    }
}
