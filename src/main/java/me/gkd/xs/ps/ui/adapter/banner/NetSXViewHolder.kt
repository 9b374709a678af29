/*
 * Shows one BannerResponse page by loading its bannerImgURL with Glide into the bannerhome_img
 * view, showing bg_default until the image arrives.
 */
package me.gkd.xs.ps.ui.adapter.banner

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhpan.bannerview.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.BannerResponse

class NetSXViewHolder(itemView: View) : BaseViewHolder<BannerResponse>(itemView) {

    fun bindData(data: BannerResponse, position: Int, pageSize: Int) {
        // Glide.with(itemView) ties the request to the view's lifecycle.
        Glide.with(itemView)
            .load(data.bannerImgURL)
            .placeholder(R.drawable.bg_default)
            .into(itemView.findViewById<View>(R.id.bannerhome_img) as ImageView)
    }
}
