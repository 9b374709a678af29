/*
 * Binds each GetEventLikeListResponse into item_my_thumbs_up_huo_dong. It loads the cover from
 * converPath through GlideUtil with its default image, shows subject as the title and evenContent
 * in tv_num, and shows the like count in a highlighted or plain style.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.GetEventLikeListResponse

/**
 * 汇动-我的-点赞-收藏 列表
 */
class MyThumbsUpHuoDongAdapter(
    data: MutableList<GetEventLikeListResponse>
) : BaseQuickAdapter<GetEventLikeListResponse, BaseViewHolder>(
    R.layout.item_my_thumbs_up_huo_dong, data
) {


    override fun convert(holder: BaseViewHolder, item: GetEventLikeListResponse) {
       GlideUtil.loadWithDefault(context, item.converPath, holder.getView(R.id.iv_img))
        holder.setText(R.id.tv_title, item.subject)
        holder.setText(R.id.tv_num, item.evenContent)
        holder.setText(R.id.tv_good_like_num,item.likeCount)
        // likeTranspond 1 shows the like count in baseColor with the selected icon, and any other
        // value shows it in grey with the default icon. Both branches set the colour and the icon,
        // so a recycled row never keeps its previous state.
        if (item.likeTranspond == 1) {
            holder.getView<TextView>(R.id.tv_good_like_num).setTextColor(context.resources.getColor(R.color.baseColor))
            holder.getView<ImageView>(R.id.iv_good_like).setImageDrawable(context.resources.getDrawable(R.drawable.icon_funny_list_good_select))
        }else{
            holder.getView<TextView>(R.id.tv_good_like_num).setTextColor(context.resources.getColor(R.color.color_848484))
            holder.getView<ImageView>(R.id.iv_good_like).setImageDrawable(context.resources.getDrawable(R.drawable.icon_activity_list_good_default))
        }
    }

}
