/*
 * Shows the user's completed event enrollments in a paged list that always requests schedule "4"
 * from RequestHuoDongViewModel. Requests start from initData, pull-to-refresh, load-more, the
 * load-service retry and onResume, and every reply flows back through eventPlanListLiveData into
 * loadListData. A header view sits above the items, so click handlers subtract one from each
 * position to reach the data index.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_mine_enrollment_completed.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import me.gkd.xs.ps.ui.activity.mine.EnlargePictureActivity
import me.gkd.xs.ps.ui.adapter.huodong.EventPlanListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 我的报名-已完成
 */
class MineEnrollmentCompletedFragment : BaseFragment<BaseViewModel>() {

    override fun getLayoutId() = R.layout.fragment_mine_enrollment_completed

    private lateinit var loadService: LoadService<Any>

    private val viewModel: RequestHuoDongViewModel by viewModels()

    private val adapter: EventPlanListAdapter by lazy { EventPlanListAdapter(arrayListOf()) }
    private lateinit var headerView: View
    /**
     * Stays false until the first list arrives, so the onResume that follows the first load does
     * not send a second request.
     */
    private var needsRefresh = false

    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback shows the loading state again and asks for the first page.
        loadService = loadServiceInit(swipeRefresh) {
            loadService.showLoading()
            viewModel.loadEventPlanList(isRefresh = true, schedule = "4")
        }

        // A grid with one span lays items out as a single column.
        recyclerView.setupRecyclerView(GridLayoutManager(context, 1), adapter, false)
        val space = com.blankj.utilcode.util.ConvertUtils.dp2px(12f)
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, space, true))

        // Passing isRefresh false asks the view model for the next page instead of the first.
        recyclerView.initLoadMore {
            viewModel.loadEventPlanList(isRefresh = false, schedule = "4")
        }
        swipeRefresh.initRefresh {
            viewModel.loadEventPlanList(isRefresh = true, schedule = "4")
        }
    }

    private fun initHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        // The header takes position 0, which is why item position 1 maps to data index 0 below.
        recyclerView.addHeaderView(headerView)
    }

    private fun initAdapterListeners() {
        // The item is serialized to JSON with Gson and passed to the detail screen together with
        // 3.
        adapter.setOnItemClickListener { adapter, _, position ->
            val eventBean = adapter.getItem(position - 1)
            // 跳转到活动详情 - 我的报名详情（将GetEventPlanListResponseBean转为JSON传递）
            MineHuoDongDetailActivity.start(requireContext(), Gson().toJson(eventBean), 3)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_cert -> {
                    // 跳转到证书照片页面
                    val eventBean = adapter.data[position - 1] as GetEventPlanListResponseBean
                    EnlargePictureActivity.start(requireContext(), certUrl = eventBean.certUrl)
                }
            }
        }
    }

    /**
     * loadService must already exist here, since it is assigned in initView; the header and
     * listeners are attached before the first request.
     */
    override fun initData() {
        loadService.showLoading()
        initHeaderView()
        initAdapterListeners()
        viewModel.loadEventPlanList(isRefresh = true, schedule = "4")
    }

    override fun observeData() {
        // Every reply clears both loading indicators and enables the resume reload before
        // loadListData picks the page state.
        viewModel.eventPlanListLiveData.observe(viewLifecycleOwner) { data ->
            dismissLoading()
            swipeRefresh.isRefreshing = false
            needsRefresh = true
            loadListData(data, adapter, loadService, recyclerView, swipeRefresh)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once data has loaded, each return to this screen re-fetches the first page.
        if (needsRefresh) {
            loadService.showLoading()
            viewModel.loadEventPlanList(isRefresh = true, schedule = "4")
        }
    }

}
