package me.gkd.xs.ps.app.ext

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.weiget.loadCallBack.EmptyCallback
import me.gkd.xs.ps.app.weiget.loadCallBack.ErrorCallback
import me.gkd.xs.ps.app.weiget.loadCallBack.LoadingCallback

/**
 * Wraps this view in loading / empty / error pages; tapping the empty or error page runs [onReload].
 */
fun View.loadServiceInit(onReload: () -> Unit): LoadService<Any> {
    val loadService = LoadSir.Builder()
        .addCallback(LoadingCallback())
        .addCallback(EmptyCallback())
        .addCallback(ErrorCallback())
        .build()
        .register<Any>(this) { onReload() }
    AppSettings.setLoadingTint(AppSettings.getPrimaryColor(context), loadService)
    return loadService
}

@JvmName("loadServiceInitOf")
fun loadServiceInit(view: View, onReload: () -> Unit) = view.loadServiceInit(onReload)

fun LoadService<*>.showLoading() {
    showCallback(LoadingCallback::class.java)
}

@JvmName("showLoadingOf")
fun showLoading(loadService: LoadService<*>) = loadService.showLoading()

fun LoadService<*>.showEmpty() {
    showCallback(EmptyCallback::class.java)
}

/**
 * Shows the error page with [message].
 */
fun LoadService<*>.showError(message: String) {
    setCallBack(ErrorCallback::class.java) { _, view -> view.findViewById<TextView>(R.id.error_text).text = message }
    showCallback(ErrorCallback::class.java)
}

@JvmName("showErrorOf")
fun showError(loadService: LoadService<*>, message: String) = loadService.showError(message)

/**
 * Puts one page of a list result on screen: the first page replaces the items, later pages are
 * appended; an empty first page shows the empty page (or, with [showEmpty] false, the empty
 * list); a failed first page shows the error page, a failed later page the list's load-more error.
 */
fun <T> loadListData(
    state: ListDataUiState<T>,
    adapter: BaseQuickAdapter<in T, *>,
    loadService: LoadService<*>,
    recyclerView: SwipeRecyclerView,
    swipeRefresh: SwipeRefreshLayout,
    showEmpty: Boolean = true
) {
    swipeRefresh.isRefreshing = false
    recyclerView.loadMoreFinish(state.isEmpty, state.hasMore)
    when {
        !state.isSuccess && state.isRefresh -> loadService.showError(state.errMessage)
        !state.isSuccess -> recyclerView.loadMoreError(0, state.errMessage)
        state.isFirstEmpty && showEmpty -> loadService.showEmpty()
        else -> {
            if (state.isRefresh) adapter.setList(state.listData) else adapter.addData(state.listData)
            loadService.showSuccess()
        }
    }
}

fun <T> ListDataUiState<T>.loadListData(
    adapter: BaseQuickAdapter<in T, *>,
    loadService: LoadService<*>,
    recyclerView: SwipeRecyclerView,
    swipeRefresh: SwipeRefreshLayout
) = loadListData(this, adapter, loadService, recyclerView, swipeRefresh)
