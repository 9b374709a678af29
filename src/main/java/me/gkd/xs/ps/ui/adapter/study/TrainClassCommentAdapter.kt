/*
 * Binds a comment item by loading only its headPath as a circular avatar into iv_avatar. The
 * adapter is built with layout id 0 and no data, and its constructor is protected.
 */
package me.gkd.xs.ps.ui.adapter.study

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.CommentBean

class TrainClassCommentAdapter protected constructor() :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(0, null) {
    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        GlideUtil.loadCircleAvatar(context, item.headPath, holder.getView(R.id.iv_avatar))
    }
}
