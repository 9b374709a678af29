/*
 * Binds home shortcut entries into rows showing the name and an icon from item.img, which goes to
 * setImageResource and so must be a drawable resource id, not a URL.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.home.HomeResponse

class HomeQuickAdapter(data: MutableList<HomeResponse.Quick>) : BaseQuickAdapter<HomeResponse.Quick, BaseViewHolder>(R.layout.item_home_quick,data){
    override fun convert(holder: BaseViewHolder, item: HomeResponse.Quick) {
        holder.setText(R.id.tv_item_quick,item.name)
        holder.getView<ImageView>(R.id.iv_item_quick).setImageResource(item.img)
    }
}
