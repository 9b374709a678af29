package me.gkd.xs.ps.app.weiget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right at their own width and starts a new row when the next item does
 * not fit. There is no scrolling; callers enable auto-measure so the list wraps its rows.
 */
class AutoWidthLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var rowHeight = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // The first item of a row stays on it even when it is wider than the row.
            if (left + w > right && left > paddingLeft) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            left += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
