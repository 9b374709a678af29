/*
 * Binds chat messages into rows that hold two layouts, ll_other and ll_mine, and shows only one of
 * them per message. The choice compares the message's userID with the user held in AppCache, so a
 * cached user must exist before any row binds, or the !! throws a NullPointerException.
 */
package me.gkd.xs.ps.ui.adapter.message

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.home.MessageBean

class MessageConversationAdapter(data: MutableList<MessageBean>? = null) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message_conversation, data) {
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // isOther is true when the IDs differ; for example, a message userID of 7 with a cached
        // userID of 3 gives true.
        val isOther = item.userID != AppCache.getUser()!!.userID
        holder.getView<View>(R.id.ll_other).visibility = if (isOther) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.ll_mine).visibility = if (isOther) View.VISIBLE else View.GONE
        // True fills ll_mine with senderHeadImg and the text. False fills ll_other with
        // receiverHeadImg and the text.
        if (isOther) {
            GlideUtil.loadCircleAvatar(context, item.senderHeadImg, holder.getView(R.id.iv_mine_head_photo))
            holder.setText(R.id.tv_mine_message, item.message)
        } else {
            GlideUtil.loadCircleAvatar(
                context,
                item.receiverHeadImg,
                holder.getView(R.id.iv_other_head_photo)
            )
            holder.setText(R.id.tv_other_message, item.message)
        }
    }
}
