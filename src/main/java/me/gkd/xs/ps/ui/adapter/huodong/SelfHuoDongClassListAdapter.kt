/*
 * Lists TgEventAttachListBean course attachments in item_self_class_list, showing the file name,
 * the view count as text and the duration. Taps on the name view are registered in init as child
 * clicks for the host to handle.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.circle.TgEventAttachListBean

/**
 * 我的汇动 课程表列表展示
 */
class SelfHuoDongClassListAdapter(data:MutableList<TgEventAttachListBean>): BaseQuickAdapter<TgEventAttachListBean,BaseViewHolder>(
    R.layout.item_self_class_list,
    data
) {


    init {
        addChildClickViewIds(R.id.tv_name)
    }

    override fun convert(holder: BaseViewHolder, item: TgEventAttachListBean) {
        holder.setText(R.id.tv_name,item.fileName)
        holder.setText(R.id.tv_play_num,item.viewCount.toString())
        holder.setText(R.id.tv_time,item.duration)

    }
}
