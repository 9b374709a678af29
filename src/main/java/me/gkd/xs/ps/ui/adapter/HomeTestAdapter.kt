/*
 * Binds test papers for the home page, loading the cover from paperCoverURL and showing the name,
 * recommendation text and a tested count.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

class HomeTestAdapter(data: MutableList<PaperListResponse.paperlistData>) : BaseQuickAdapter<PaperListResponse.paperlistData, BaseViewHolder>(R.layout.item_home_test,data){
    override fun convert(holder: BaseViewHolder, item: PaperListResponse.paperlistData) {
        holder.getView<ImageView>(R.id.iv_cover).loadImage(context,item.paperCoverURL)
        // The count is testNum followed directly by the localized tested_num string with no
        // separator, so 12 is shown as 12 with that text attached right after it.
        holder.setText(R.id.tv_title,item.paperName)
            .setText(R.id.tv_subtitle,item.paperRecommend)
            .setText(R.id.tv_read,"${item.testNum}${AndroidResources.getString(R.string.tested_num)}")
    }
}
