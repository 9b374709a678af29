package me.gkd.xs.ps.app.util

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarHelper {

    /**
     * Paints the status bar in [color], darkened by [alpha] (0 keeps the colour, 255 gives black).
     */
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        val keep = 1 - alpha / 255f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * keep).toInt(),
            (Color.green(color) * keep).toInt(),
            (Color.blue(color) * keep).toInt()
        )
    }
}
