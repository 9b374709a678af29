/*
 * Binds reply comments into the same item_comment_list layout that top-level comments use, filling
 * the avatar, name, time and text.
 */
package me.gkd.xs.ps.ui.adapter.circle

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentResponse

class CircleDetailCommentReplyListAdapter(data: MutableList<GetReplyCommentResponse>) :
    BaseQuickAdapter<GetReplyCommentResponse, BaseViewHolder>(
        R.layout.item_comment_list,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: GetReplyCommentResponse) {
        GlideUtil.loadCircleAvatar(context, item.bigPath, helper.getView<ImageView>(R.id.iv_head_portrait))
        helper.setText(R.id.tv_comment_name, item.name)
        helper.setText(R.id.tv_comment_time, item.createTime)
        helper.setText(R.id.tv_comment_text, item.text)
        // The shared layout has a show-more row, but replies never offer one, so it is hidden on
        // every bind, including on recycled rows.
        helper.getView<View>(R.id.ll_show_more_reply).visibility = View.GONE
    }
}
