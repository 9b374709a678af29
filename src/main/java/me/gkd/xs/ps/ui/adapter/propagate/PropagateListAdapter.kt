/*
 * Binds promotional material entries to rows with a banner cover, a title, a type label and a view
 * count.
 */
package me.gkd.xs.ps.ui.adapter.propagate

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.propagate.ColumnNamesRecommendBean

class PropagateListAdapter(data: MutableList<ColumnNamesRecommendBean>) :
    BaseQuickAdapter<ColumnNamesRecommendBean, BaseViewHolder>(R.layout.item_propagate_list, data) {

    override fun convert(holder: BaseViewHolder, item: ColumnNamesRecommendBean) {
        GlideUtil.loadTopBanner(context, item.materialCover, holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, item.materialName)

        // materialType is compared as a string: "1" gives article, "2" image, "3" audio and "4"
        // video. Any other value, including null, leaves the label empty.
        var type = ""
        when (item.materialType) {
            "1" -> {
                type = "文章"
            }

            "2" -> {
                type = "图片"
            }

            "3" -> {
                type = "音频"
            }


            "4" -> {
                type = "视频"
            }
        }
        holder.setText(R.id.tv_type, type)
        // For example, a browseNum of 120 gives "120浏览" (120 views).
        holder.setText(R.id.tv_num, item.browseNum.toString() + "浏览")
    }
}
