/*
 * Binds each chat conversation to a row with a round avatar, a name, the last time and an unread
 * badge.
 */
package me.gkd.xs.ps.ui.adapter.message

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageListResponse

class StationMessageListAdapter(data: MutableList<GetChatMessageListResponse>) :
    BaseQuickAdapter<GetChatMessageListResponse, BaseViewHolder>(R.layout.item_station_message_list, data) {
    override fun convert(holder: BaseViewHolder, item: GetChatMessageListResponse) {
        GlideUtil.loadCircleAvatar(context, item.headImg, holder.getView(R.id.cvProfile))
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_time,item.lastTime)
        // The badge is hidden when the count is zero or negative. Its text is still set on the
        // next line, so a recycled row that showed 3 is overwritten with the new count.
        holder.getView<View>(R.id.tv_unread).visibility = if (item.unRead <= 0) View.GONE else View.VISIBLE
        holder.setText(R.id.tv_unread, item.unRead.toString())
    }
}
