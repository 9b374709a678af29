/*
 * Shows a paged list of announcements with pull-to-refresh, load-more and a loading/retry state
 * wrapper, and opens the detail screen for a tapped item. Every load path (first load, retry,
 * pull-down, scrolling to the end) calls RequestHomeViewModel.loadData. It passes true for the
 * refresh cases and false for load-more. Results come back only through announcementListData.
 * observeData hands each one to loadListData with the adapter, loadService, list and refresh view,
 * so the list is filled in one place.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_announcement_list.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.ui.adapter.AnnouncementListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class AnnouncementListActivity : BaseActivity<BaseViewModel>() {
    private val adapter by lazy { AnnouncementListAdapter(arrayListOf()) }
    private val requestViewModel: RequestHomeViewModel by viewModels()
    private lateinit var loadService: LoadService<Any>
    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback reads loadService, so it relies on this assignment having finished
        // before the wrapper invokes it.
        loadService = swipeRefresh.loadServiceInit {
            loadService.showLoading()
            requestViewModel.loadData(true)
        }

        // 初始化 recyclerView
        recyclerView.setupRecyclerView(GridLayoutManager(this, 1), adapter)
        //加载更多
        recyclerView.initLoadMore {
            requestViewModel.loadData(false)
        }
        //刷新
        swipeRefresh.initRefresh {
            requestViewModel.loadData(true)
        }
        initListeners()
        // The observer below dismisses this dialog on every result, including failures, because
        // loadListData receives every state.
        showLoading()
        //第一次请求刷新数据
        requestViewModel.loadData(true)
    }

    private fun initListeners() {
        tool_bar.setNavigationOnClickListener { finish() }

        // Each tapped row is cast to GetAnnouncementListResponse, so the adapter must only hold
        // that type. Its materialKey and the whole entity are passed to
        // AnnouncementDetailActivity.
        adapter.setOnItemClickListener { adapter, view, position ->


            run {
                val entity = adapter.getItem(position) as (GetAnnouncementListResponse)
                AnnouncementDetailActivity.start(this, entity.materialKey ,entity)
            }
        }
    }

    override fun observeData() {
        requestViewModel.announcementListData.observe(this) { state ->
            dismissLoading()
            // Stops the pull-down spinner on every emission, so it never keeps spinning after a
            // refresh, whether or not the page loaded.
            swipeRefresh.isRefreshing = false
            loadListData(
                state,
                adapter,
                loadService,
                recyclerView,
                swipeRefresh
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_announcement_list

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the white status bar is applied again after returning from the
        // detail screen.
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AnnouncementListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
