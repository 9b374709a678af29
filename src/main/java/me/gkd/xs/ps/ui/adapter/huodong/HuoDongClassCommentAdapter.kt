/*
 * Binds GetCommentResponse items into item_comment_list rows: a state label, the author, the time,
 * a circular avatar loaded through GlideUtil, and the comment text. Taps on ll_show_more_reply are
 * reported through the base adapter's child-click mechanism.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.GetCommentResponse

class HuoDongClassCommentAdapter(data: MutableList<GetCommentResponse>) :
    BaseQuickAdapter<GetCommentResponse, BaseViewHolder>(R.layout.item_comment_list, data) {
    /**
     * Defaults to a no-op lambda, so callers can invoke it without a null check.
     */
    var onCommentChildItemClickListener: ((commentItem: GetCommentResponse, view: View) -> Unit) =
        { _, _ -> }

    init {
        this.addChildClickViewIds(R.id.ll_show_more_reply)
    }

    override fun convert(holder: BaseViewHolder, item: GetCommentResponse) {
        // A commentKey of -999 hides the state label and any other value shows it; the label is
        // set on every bind because rows are recycled.
        holder.getView<View>(R.id.tv_comment_state).visibility =
            if (item.commentKey == -999) View.GONE else View.VISIBLE
        holder.setText(R.id.tv_comment_name, item.creator) //评论昵称
        holder.setText(R.id.tv_comment_time, item.createTime)

        GlideUtil.loadCircleAvatar(
            context, item.zheadPhotoURL, holder.getView<ImageView>(
                R.id.iv_comment_head_portrait
            )
        ) //评论头像
        holder.setText(R.id.tv_comment_text, item.text)

    }
}
