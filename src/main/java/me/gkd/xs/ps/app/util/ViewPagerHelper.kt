package me.gkd.xs.ps.app.util

import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

object ViewPagerHelper {

    /**
     * Card style: a gap between pages, and pages beside the current one drawn slightly smaller.
     */
    fun applyDefaultPageTransformer(viewPager: ViewPager2) {
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer((16 * viewPager.resources.displayMetrics.density).toInt()))
        transformer.addTransformer { page, position -> page.scaleY = 1 - 0.1f * abs(position).coerceAtMost(1f) }
        viewPager.setPageTransformer(transformer)
    }
}
