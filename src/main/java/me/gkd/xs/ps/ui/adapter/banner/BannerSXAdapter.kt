/*
 * Same banner wiring as BannerAdapter but for BannerResponse items: one shared layout for every
 * page, a NetSXViewHolder created per page, and binding delegated to it.
 */
package me.gkd.xs.ps.ui.adapter.banner

import android.view.View
import com.zhpan.bannerview.BaseBannerAdapter
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.BannerResponse

class BannerSXAdapter : BaseBannerAdapter<BannerResponse, NetSXViewHolder>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.banner_itemhome
    }

    /**
     * Position and page count are passed through to the holder unchanged.
     */
    override fun onBind(holder: NetSXViewHolder, data: BannerResponse, position: Int, pageSize: Int) {
        holder.bindData(data, position, pageSize)
    }

    override fun createViewHolder(itemView: View, viewType: Int): NetSXViewHolder {
        return NetSXViewHolder(itemView)
    }
}
