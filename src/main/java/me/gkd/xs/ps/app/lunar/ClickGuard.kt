package me.gkd.xs.ps.app.lunar

import android.os.SystemClock

/**
 * Debounce for click handlers: `if (ClickGuard.isFastClick()) return`.
 */
object ClickGuard {

    private var lastClickTime = -1L

    /**
     * True when the previous accepted click was less than [interval] ms ago; such a click is
     * dropped and does not restart the interval.
     */
    fun isFastClick(interval: Long = 500L): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime >= 0 && now - lastClickTime < interval) return true
        lastClickTime = now
        return false
    }
}
