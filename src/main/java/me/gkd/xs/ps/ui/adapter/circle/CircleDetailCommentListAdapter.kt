/*
 * Binds top-level comments into item_comment_list rows and, for a comment that already carries
 * replies, fills a nested list with them through CircleDetailCommentReplyListAdapter. Taps on the
 * show-more-reply row are turned by the library into child click events for any listener
 * registered on this adapter. A separate reply listener can be stored through
 * setChildItemClickListener.
 */
package me.gkd.xs.ps.ui.adapter.circle

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.CommentBean
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentResponse

class CircleDetailCommentListAdapter(data: MutableList<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(
        R.layout.item_comment_list,
        data
    ) {
    /**
     * Starts as a no-op lambda, so the field holds a callable value before any listener is set.
     */
    private var childClickListener : (GetReplyCommentResponse, View) -> Unit = { _, _ -> }
    init {
        addChildClickViewIds(R.id.ll_show_more_reply)
    }

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        // Only a commentKey of exactly -99999 hides the reply icon; every other value shows it,
        // which also resets recycled rows.
        helper.getView<View>(R.id.iv_reply_live).visibility = if (item.commentKey == -99999){
            View.GONE
        }else{
            View.VISIBLE
        }
        GlideUtil.loadCircleAvatar(context, item.bigPath, helper.getView<ImageView>(R.id.iv_head_portrait))
        helper.setText(R.id.tv_comment_name, item.name)
        helper.setText(R.id.tv_comment_time, item.createTime)
        helper.setText(R.id.tv_comment_text, item.text)
        // The button counts replies not yet held in childComment. With replyCount 5 and 2 child
        // comments it shows, reading 展开3条回复. When the two numbers are equal, or fewer replies are
        // counted than held, it is hidden.
        helper.getView<View>(R.id.ll_show_more_reply).visibility =
            if (item.replyCount - item.childComment.size > 0) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.child_comment_recyclerview).visibility =
            if (item.childComment.size > 0) View.VISIBLE else View.GONE
        helper.setText(R.id.tv_show_more_reply, "展开${item.replyCount - item.childComment.size}条回复")

        Log.e("http", "item.replyCount:${item.replyCount}\nitem.childComment.size:${item.childComment.size}")
        //嵌套评论的Adapter
        if (!item.childComment.isNullOrEmpty()) {
            // When there are no child comments, this setup is skipped and the nested list stays
            // hidden by the visibility check above.
            val recyclerViewO =  helper.getView<RecyclerView>(R.id.child_comment_recyclerview)
            recyclerViewO.layoutManager = LinearLayoutManager(recyclerViewO.context)
            recyclerViewO.isNestedScrollingEnabled = false
            val commentReplyListAdapter = CircleDetailCommentReplyListAdapter(item.childComment)
            commentReplyListAdapter.setOnItemClickListener { adapter, view, i ->

            }
            recyclerViewO.adapter = commentReplyListAdapter
        }

    }
    fun setChildItemClickListener(onCommentChildItemClickListener: (GetReplyCommentResponse, View) -> Unit) {
    this.childClickListener = onCommentChildItemClickListener
    }
}
