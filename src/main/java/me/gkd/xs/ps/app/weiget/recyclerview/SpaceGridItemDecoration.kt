package me.gkd.xs.ps.app.weiget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for list and grid items: [leftRight] on both sides of every item, [topBottom] above
 * every row; the first row gets it too only when [includeEdge] is true.
 */
class SpaceGridItemDecoration(
    private val leftRight: Int,
    private val topBottom: Int,
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val firstRow = parent.getChildAdapterPosition(view) < spanCount
        outRect.set(leftRight, if (firstRow && !includeEdge) 0 else topBottom, leftRight, 0)
    }
}
