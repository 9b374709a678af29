/*
 * Shows assessment papers, each with its cover image, title and how many people have finished it.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import java.util.ArrayList

class PaperListAdapter(data: ArrayList<PaperListResponse.paperlistData>) :
    BaseQuickAdapter<PaperListResponse.paperlistData, BaseViewHolder>(
        R.layout.item_paper_list, data
    ) {
    override fun convert(holder: BaseViewHolder, item: PaperListResponse.paperlistData) {
        holder.getView<ImageView>(R.id.iv_item_test_list_icon).loadImage(context, item.paperCoverURL)
        holder.setText(R.id.tv_item_test_list_title, item.paperName)
        // The count and the people_finished string are joined with no separator, so testNum 12
        // shows "12" directly followed by that string. The string is looked up through
        // AndroidResources, not the adapter's context.
        holder.setText(
            R.id.tv_item_test_list_tesednum,
            item.testNum.toString() + AndroidResources.getString(R.string.people_finished)
        )
    }


}
