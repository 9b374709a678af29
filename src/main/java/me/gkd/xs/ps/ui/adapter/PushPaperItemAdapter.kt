/*
 * Lists the papers of one published batch in the shared paper-list layout, each with its title,
 * cover and the batch's validity end date.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import java.util.ArrayList

class PushPaperItemAdapter(data: ArrayList<PaperListResponse.paperlistData>, private var endDate:String) :
    BaseQuickAdapter<PaperListResponse.paperlistData, BaseViewHolder>(
        R.layout.item_paper_list, data
    ) {
    override fun convert(holder: BaseViewHolder, item: PaperListResponse.paperlistData) {
        holder.setText(R.id.tv_item_test_list_title, item.paperName)
        // Every row shows the same endDate given at construction, joined to the valid_until label
        // with an ASCII colon.
        holder.setText(
            R.id.tv_item_test_list_tesednum, context.resources.getString(R.string.valid_until)+":"+endDate
        )

        holder.getView<ImageView>(R.id.iv_item_test_list_icon).loadImage(context, item.paperCoverURL)
    }
}
