package me.gkd.xs.ps.app.ext

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * Sets the layout manager and adapter; [needDivide] adds a divider line between items.
 */
fun <V : RecyclerView> V.setupRecyclerView(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    needDivide: Boolean = false
): V {
    this.layoutManager = layoutManager
    this.adapter = adapter
    if (needDivide) {
        val orientation = (layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
        addItemDecoration(DividerItemDecoration(context, orientation))
    }
    return this
}

@JvmName("setupRecyclerViewOf")
fun setupRecyclerView(
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    needDivide: Boolean = false
) {
    recyclerView.setupRecyclerView(layoutManager, adapter, needDivide)
}

/**
 * Shows the library's load-more footer and calls [listener] when the list is scrolled to its end.
 */
fun SwipeRecyclerView.initLoadMore(listener: SwipeRecyclerView.LoadMoreListener) {
    useDefaultLoadMore()
    setLoadMoreListener(listener)
}

@JvmName("initLoadMoreOf")
fun initLoadMore(recyclerView: SwipeRecyclerView, listener: SwipeRecyclerView.LoadMoreListener) =
    recyclerView.initLoadMore(listener)

fun SwipeRefreshLayout.initRefresh(onRefresh: () -> Unit) = setOnRefreshListener { onRefresh() }

@JvmName("initRefreshOf")
fun initRefresh(swipeRefresh: SwipeRefreshLayout, onRefresh: () -> Unit) = swipeRefresh.initRefresh(onRefresh)

/**
 * Item animation of a list: mode 0 shows items without animation, modes 1 to 5 pick
 * AlphaIn, ScaleIn, SlideInBottom, SlideInLeft, SlideInRight.
 */
fun BaseQuickAdapter<*, *>.setAdapterMode(mode: Int) {
    animationEnable = mode > 0
    if (mode > 0) setAnimationWithDefault(BaseQuickAdapter.AnimationType.values()[mode - 1])
}

@JvmName("setAdapterModeOf")
fun setAdapterMode(adapter: BaseQuickAdapter<*, *>, mode: Int) = adapter.setAdapterMode(mode)
