/*
 * Wraps Glide loads into an ImageView with this app's fallback drawables. Avatars are
 * circle-cropped with a placeholder and an error image, and banners use the top background image.
 * path is passed to Glide unchanged.
 */
package me.gkd.xs.ps.app.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import me.gkd.xs.ps.R

object GlideUtil {

    fun loadCircleAvatar(context: Context, path: Any?, view: ImageView) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.icon_foto_man)
                .error(R.mipmap.icon_foto_man))
            .into(view)
    }

    fun loadAvatarBySex(context: Context, path: Any, sex: String, view: ImageView) {
        // A sex value of exactly "1" picks the woman icon; any other value, including an empty
        // one, uses the man icon.
        Glide.with(context)
            .load(path)
            .apply(RequestOptions.circleCropTransform()
                .placeholder(if (sex == "1") R.mipmap.icon_foto_woman else R.mipmap.icon_foto_man)
                .error(if (sex == "1") R.mipmap.icon_foto_woman else R.mipmap.icon_foto_man))
            .into(view)
    }

    fun loadTopBanner(context: Context, path: Any?, view: ImageView) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions().placeholder(R.mipmap.icon_top_bg).error(R.mipmap.icon_top_bg))
            .into(view)
    }

    fun loadWithDefault(context: Context, path: Any?, view: ImageView) {
        // Only an error drawable is set here, unlike loadTopBanner, which also sets the same image
        // as placeholder.
        Glide.with(context)
            .load(path)
            .apply(RequestOptions().error(R.mipmap.icon_top_bg))
            .into(view)
    }

}
