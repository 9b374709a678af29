package me.gkd.xs.common.ext

import android.view.View

private var lastClickTime = 0L

/**
 * Runs [action] on a click, dropping clicks that come less than [interval] ms after the last one
 * that ran (on any view).
 */
fun View.clickNoRepeat(interval: Long = 500, action: (view: View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            action(it)
        }
    }
}
