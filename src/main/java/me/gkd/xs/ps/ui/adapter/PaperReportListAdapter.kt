/*
 * Lists assessment reports in the shared paper-list layout, each with its cover image, paper name
 * and test time.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.PaperReportReponse
import java.util.ArrayList

class PaperReportListAdapter(data: ArrayList<PaperReportReponse>) :
    BaseQuickAdapter<PaperReportReponse, BaseViewHolder>(
        R.layout.item_paper_list, data
    ) {
    override fun convert(holder: BaseViewHolder, item: PaperReportReponse) {
        // An empty paperCoverURL falls back to the local icon_item_sample image, so no load is
        // attempted with an empty URL.
        holder.getView<ImageView>(R.id.iv_item_test_list_icon).loadImage(context, if (item.paperCoverURL.isEmpty()) R.mipmap.icon_item_sample else item.paperCoverURL)
        holder.setText(R.id.tv_item_test_list_title, item.paperName)
        // The test_time label and createdDate are joined with a full-width colon.
        // PushPaperItemAdapter uses an ASCII colon instead.
        holder.setText(
            R.id.tv_item_test_list_tesednum, context.resources.getString(R.string.test_time)+"："+item.createdDate
        )
    }


}
