/*
 * Binds test papers to item_home_test cards, each showing a cover image from paperCoverURL, the
 * name, the recommendation text and a read count.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

class BodyAdapter(data: MutableList<PaperListResponse.paperlistData>) :
    BaseQuickAdapter<PaperListResponse.paperlistData, BaseViewHolder>(
        R.layout.item_home_test,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: PaperListResponse.paperlistData) {
        // The cover loads through the loadImage extension, using the adapter's context.
        holder.getView<ImageView>(R.id.iv_cover).loadImage(context, item.paperCoverURL)
        holder.setText(R.id.tv_title, item.paperName)
            .setText(R.id.tv_subtitle, item.paperRecommend)
            .setText(R.id.tv_read, "${item.testNum} ${AndroidResources.getString(R.string.read)}")
    }
}
