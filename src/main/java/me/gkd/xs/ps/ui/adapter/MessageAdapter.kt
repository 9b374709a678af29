/*
 * Binds notification messages into rows of the consultant item layout: a fixed notice icon, the
 * title, the message text and the send time, with all three texts coloured by msgState.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.home.MessageBean

class MessageAdapter(data: MutableList<MessageBean>) :  BaseQuickAdapter<MessageBean, BaseViewHolder>(
    R.layout.item_consultor,
    data
) {
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // Every row gets the same mipmap resource; nothing in the message selects the icon.
        holder.getView<ImageView>(R.id.iv_avatar).loadImage(context, R.mipmap.icon_news_notice)
        // msgState 1 gives the title, message and time the tip colour. Any other value, including
        // 0, gives all three color_282828. Both cases are written because holders are reused.
        holder.setText(R.id.tv_name, item.msgTitle)
            .setTextColor(
                R.id.tv_name,
                if(item.msgState==1){
                    context.resources.getColor(R.color.texttipColor)
            }else{
                context.resources.getColor(R.color.color_282828)
            })
            .setText(R.id.tv_way, item.message)
            .setTextColor(
                R.id.tv_way,
                if(item.msgState==1){
                    context.resources.getColor(R.color.texttipColor)
                }else{
                    context.resources.getColor(R.color.color_282828)
                }
            )
            .setText(R.id.tv_time, item.sendTime)
            .setTextColor(
                R.id.tv_time,
                if(item.msgState==1){
                    context.resources.getColor(R.color.texttipColor)
                }else{
                    context.resources.getColor(R.color.color_282828)
                }
            )
    }
}
