/*
 * Shows one BannerTypeBean page by loading one of its two image fields into bannerhome_img through
 * Glide, with bg_default as the placeholder.
 */
package me.gkd.xs.ps.ui.adapter.banner

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LanguageUtils
import com.bumptech.glide.Glide
import com.zhpan.bannerview.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.BannerTypeBean

class NetViewHolder(itemView: View) : BaseViewHolder<BannerTypeBean>(itemView) {
    fun bindData(data: BannerTypeBean, position: Int, pageSize: Int) {
        // The app locale is read on every bind, and the test is a prefix match on the language
        // code alone, so a country part such as CN or TW plays no role in the choice.
        Glide.with(itemView)
            .load(
                // Chinese locales show the Chinese banner, all others the English one
                if (LanguageUtils.getAppContextLanguage().language.startsWith("zh")) {
                    data.banner
                } else {
                    data.bannerE
                }
            )
            .placeholder(R.drawable.bg_default)
            .into(itemView.findViewById<View>(R.id.bannerhome_img) as ImageView)
    }
}
