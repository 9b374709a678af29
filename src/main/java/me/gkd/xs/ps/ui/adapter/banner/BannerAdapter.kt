/*
 * Feeds BannerTypeBean items to a banner view: each page inflates banner_itemhome, gets a
 * NetViewHolder, and binding is handed to that holder.
 */
package me.gkd.xs.ps.ui.adapter.banner

import android.view.View
import com.zhpan.bannerview.BaseBannerAdapter
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.BannerTypeBean

class BannerAdapter : BaseBannerAdapter<BannerTypeBean, NetViewHolder>() {

    /**
     * Every view type gets this one layout, whose bannerhome_img view the holder fills.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.banner_itemhome
    }

    override fun onBind(holder: NetViewHolder, data: BannerTypeBean, position: Int, pageSize: Int) {
        holder.bindData(data, position, pageSize)
    }

    override fun createViewHolder(itemView: View, viewType: Int): NetViewHolder {
        return NetViewHolder(itemView)
    }

}
