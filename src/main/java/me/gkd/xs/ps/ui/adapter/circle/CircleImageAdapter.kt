/*
 * Shows each ContentPicBean of a post as one item_image cell, loading its materialPath into
 * iv_image through the loadImage extension.
 */
package me.gkd.xs.ps.ui.adapter.circle

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean

class CircleImageAdapter(data: MutableList<ContentPicBean>) :
    BaseQuickAdapter<ContentPicBean, BaseViewHolder>(
        R.layout.item_image,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: ContentPicBean) {
        // CircleDetailHomeAdapter and CircleMyThumbsUpAdapter create a new instance of this
        // adapter on every bind of a post row.
        helper.getView<ImageView>(R.id.iv_image).loadImage(context, item.materialPath)
    }

}
