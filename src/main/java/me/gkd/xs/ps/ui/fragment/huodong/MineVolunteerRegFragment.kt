/*
 * Builds a one-column list screen in two steps. initView binds a paged recycler view to an
 * initially empty adapter and wraps the swipe-to-refresh layout in a status overlay. loadData then
 * shows the loading state, attaches a blank header and registers an item click handler on that
 * same adapter. loadData depends on the loadService that initView assigns, so that order must
 * hold.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.ui.adapter.PaperReportListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class MineVolunteerRegFragment : BaseFragment<BaseViewModel>() {
    /**
     * loadSir
     */
    private lateinit var loadService: LoadService<Any>

    /**
     * HeaderView
     */
    private lateinit var headerView: View

    /**
     * 初始化ViewModel 可多 通过 by 委托
     */
    private val viewModel by viewModels<RequestHuoDongViewModel>()
    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        // Span count 1 gives one item per row; this first read of adapter creates the lazy
        // instance that setItemClickListener later reuses.
        recyclerView.setupRecyclerView(GridLayoutManager(context, 1), adapter, false)
        // The 12 dp spacing becomes pixels by screen density, for example 24 px at density 2.0.
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, ConvertUtils.dp2px(12f), true))
        recyclerView.initLoadMore(EmptyLoadListener)
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The callback shows the loading state again through this same field, so it must not be
        // invoked before this assignment completes.
        loadService = swipeRefreshLayout.loadServiceInit { loadService.showLoading() }
        swipeRefreshLayout.initRefresh {

        }
    }

    override fun loadData() {
        loadService.showLoading()
        // Each call inflates a new header view and adds it, so repeated calls stack extra headers.
        addHeaderView()
        setItemClickListener()
    }

    /**
     * 为adapter添加headerView
     */
    private fun addHeaderView() {
        // headerView is assigned only here, so reading it before loadData runs throws
        // UninitializedPropertyAccessException. A null parent means the header root's layout_
        // attributes are not applied.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.addHeaderView(headerView)
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_volunteer_reg_fragment

    /**
     * adapter
     */
    private val adapter: PaperReportListAdapter by lazy {
        PaperReportListAdapter(arrayListOf())
    }

    private fun setItemClickListener() {
        // Registers on the lazily built adapter, the same one setupRecyclerView received, so taps
        // on list rows reach this listener.
        adapter.setOnItemClickListener { _, _, _ ->
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds no state, so this single object serves as the load-more callback for every instance of
     * the fragment.
     */
    object EmptyLoadListener : SwipeRecyclerView.LoadMoreListener {
        override fun onLoadMore() {
        }
    }
}
