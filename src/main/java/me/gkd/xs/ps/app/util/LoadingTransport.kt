/*
 * Recolors the LoadSir loading callback's progress bar; AppSettings.setLoadingTint installs it
 * with the color to apply.
 */
package me.gkd.xs.ps.app.util

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.widget.ProgressBar

import com.kingja.loadsir.core.Transport

import me.gkd.xs.ps.R

class LoadingTransport(private val color: Int) : Transport {

    override fun order(context: Context, view: View) {
        // Below Lollipop the tint properties are unavailable, so nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val progressBar = view.findViewById<ProgressBar>(R.id.loading_progress)
            progressBar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
            progressBar.indeterminateTintList = AppSettings.createColorStateList(color)
        }
    }
}
