/*
 * Binds each GetEventContentListResponse comment into item_comment_list, showing the creator, the
 * time, a circular avatar and the comment text. Taps on ll_show_more_reply go to the base
 * adapter's child click listener, which is registered in init.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.GetEventContentListResponse

/**
 * 汇动-评论列表
 */
class HuoDongEventCommentAdapter(
    data: MutableList<GetEventContentListResponse>
) : BaseQuickAdapter<GetEventContentListResponse, BaseViewHolder>(
    R.layout.item_comment_list, data
) {

    init {
        addChildClickViewIds( R.id.ll_show_more_reply)
    }

    private var onCommentChildItemClickListener: (GetEventContentListResponse, View) -> Unit =
        { _, _ -> }

    /**
     * Every bind sets all four views, so a recycled row shows nothing left over from the comment
     * it held before.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: GetEventContentListResponse) {
        // 绑定主评论数据
        holder.setText(R.id.tv_comment_name, item.creator)
        holder.setText(R.id.tv_comment_time,item.createTime)
        //加载头像
        GlideUtil.loadCircleAvatar(
            context,
            item.zheadPhotoURL,
            holder.getView<ImageView>(R.id.iv_avatar)
        )
        holder.setText(R.id.tv_comment_text, item.comment)
    }

}
