/*
 * Shows one image per ContentPicBean in item_communication_child cells through
 * GlideUtil.loadWithDefault.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.ContentPicBean

class HuoDongCommunicationChildItemAdapter(data: MutableList<ContentPicBean>) :
    BaseQuickAdapter<ContentPicBean, BaseViewHolder>(R.layout.item_communication_child, data) {

    override fun convert(holder: BaseViewHolder, item: ContentPicBean) {
        // The check is case-sensitive. "a.MP4" loads picPath, but "a.mp4" loads the material path
        // itself.
        GlideUtil.loadWithDefault(
            context,
            if (item.materialPath.contains("MP4")) item.picPath else item.materialPath,
            holder.getView<ImageView>(R.id.iv_img)
        )
    }
}
