/*
 * Binds one agenda per item_agenda_list_child row, showing its Title and AgendaContent.
 * AgendaListAdapter creates one of these for each time slot and handles its item clicks, so none
 * are wired here.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse

/**
 * 首页-> 咨询日程Adapter
 */
class AgendaListChildAdapter(data: ArrayList<AgendaListResponse.agenda>) :
    BaseQuickAdapter<AgendaListResponse.agenda, BaseViewHolder>(
        R.layout.item_agenda_list_child,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: AgendaListResponse.agenda) {
        holder.setText(R.id.tv_agenda_theme, item.Title)
        holder.setText(R.id.tv_agenda_content, item.AgendaContent)
    }
}
