/*
 * Draws one-pixel divider strips for a vertical RecyclerView. getItemOffsets reserves the space
 * for each row, and onDraw paints into that same space, so both apply one rule: a strip below
 * every row except the last, plus one above the first row when startVisible is set and one below
 * the last row when endVisible is set. The setters only change fields that the next layout and
 * draw pass read.
 */
package me.gkd.xs.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One-pixel divider lines between the rows of a vertical list; lines before the first row and after
 * the last are drawn only when made visible.
 */
class DefaultDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Strip thickness in pixels, used both for the reserved inset and for the painted rectangle.
     */
    private val size = 1
    private val paint = Paint()
    private var startVisible = false
    private var endVisible = false

    /**
     * HORIZONTAL is the only orientation, so this changes nothing.
     */
    fun setOrientation(orientation: DividerOrientation) {}

    fun setStartVisible(visible: Boolean) {
        startVisible = visible
    }

    fun setEndVisible(visible: Boolean) {
        endVisible = visible
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = state.itemCount - 1
        // For three items last is 2. Rows 0 and 1 get a bottom inset of 1, and row 2 gets 0 unless
        // endVisible is set; only row 0 can get a top inset.
        outRect.set(0, if (position == 0 && startVisible) size else 0, 0, if (position < last || endVisible) size else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = state.itemCount - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == 0 && startVisible) {
                canvas.drawRect(child.left.toFloat(), (child.top - size).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            }
            if (position < last || endVisible) {
                canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }
}
