/*
 * Declares an agenda child adapter built with layout id 0 and null data. Its convert binds
 * nothing, so rows receive no content from their items.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse

class NAgendaListChildAdapter protected constructor() :
    BaseQuickAdapter<AgendaListResponse.agenda, BaseViewHolder>(
        0,
        null
    ) {

    override fun convert(holder: BaseViewHolder, item: AgendaListResponse.agenda) {
    }

}
