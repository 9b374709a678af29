/*
 * Binds announcements to item_announcement_list rows, parsing both the material name and the
 * content as HTML so that markup appears as styled text.
 */
package me.gkd.xs.ps.ui.adapter

import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse

class AnnouncementListAdapter(data: MutableList<GetAnnouncementListResponse>) :
    BaseQuickAdapter<GetAnnouncementListResponse, BaseViewHolder>(
        R.layout.item_announcement_list, data
    ) {
    override fun convert(holder: BaseViewHolder, item: GetAnnouncementListResponse) {
        // Legacy mode separates block-level elements with blank lines.
        holder.setText(R.id.tv_title, HtmlCompat.fromHtml(item.materialName, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setText(R.id.tv_content, HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

}
