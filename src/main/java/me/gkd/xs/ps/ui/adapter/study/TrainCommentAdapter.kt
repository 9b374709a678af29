/*
 * Binds root comments with the author's avatar, name, creation time and comment text. The
 * constructor is protected, and the adapter is built with layout id 0 and no data.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.RootCommentResponse

class TrainCommentAdapter protected constructor() :
    BaseQuickAdapter<RootCommentResponse, BaseViewHolder>(0, null) {

    override fun convert(holder: BaseViewHolder, item: RootCommentResponse) {
        // The comment block is hidden when comment is null or empty. The more-replies row is
        // hidden on every bind.
        holder.getView<View>(R.id.layoutComment).visibility =
            if (item.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
        GlideUtil.loadCircleAvatar(context, item.author.zHeadPhotoURL, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_comment_name, item.author.realName)
        holder.setText(R.id.tv_comment_time, item.createTime)
        holder.setText(R.id.tv_comment_text, item.comment)
        holder.getView<View>(R.id.ll_show_more_reply).visibility = View.GONE
    }
}
