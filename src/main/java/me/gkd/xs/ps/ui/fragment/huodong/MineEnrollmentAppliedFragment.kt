/*
 * Lists event plans in a single-column list with pull-to-refresh and load-more, and opens a detail
 * screen for a tapped plan. Every request goes through RequestHuoDongViewModel.loadEventPlanList
 * with "2". It passes true on first load, retry, refresh and resume, and false on load-more.
 * Results come back through eventPlanListLiveData, whose observer clears the indicators and hands
 * the state, the adapter, loadService and both views to loadListData. The needRefresh flag ties
 * that observer to onResume, so the list reloads on returning to the screen once a first result
 * has arrived.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import me.gkd.xs.ps.ui.adapter.huodong.EventPlanListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * Description: <活动列表>
 */
class MineEnrollmentAppliedFragment : BaseFragment<BaseViewModel>() {

    /**
     * Set in initView. initData and onResume call showLoading on it, so initView must run first.
     */
    private lateinit var loadService: LoadService<Any>

    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * This header is the reason the click handler subtracts one from the clicked position.
     */
    private lateinit var headerView: View

    /**
     * Starts with an empty list; loadListData fills it from each result.
     */
    private val adapter: EventPlanListAdapter by lazy {
        EventPlanListAdapter(arrayListOf())
    }

    /**
     * Stays false until the first result reaches the observer, then is never reset. Example:
     * initData starts a load, and the first onResume sees false and skips a second request. After
     * data has arrived and the user returns from MineHuoDongDetailActivity, onResume sees true and
     * reloads.
     */
    private var needRefresh = false

    //添加头部
    private fun initHeadView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headerView)
    }

    private fun initClickListener() {
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            // The item is serialized to a JSON string with Gson and passed, together with the
            // fixed value 1, to MineHuoDongDetailActivity.start.
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position is shifted by one because of the header view
                MineHuoDongDetailActivity.start(
                    requireContext(),
                    (Gson().toJson(
                        quickAdapter.getItem(position - 1)
                    )),
                    1
                )
            }
        })
    }

    override fun observeData() {
        // The observer is tied to the fragment view's lifecycle. Every result, success or failure, ends
        // the loading dialog and the refresh spinner before the data goes to loadListData.
        viewModel.eventPlanListLiveData.observe(viewLifecycleOwner, Observer<ListDataUiState<GetEventPlanListResponseBean>> { response ->
            dismissLoading()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // Marks that at least one result has arrived, which turns on the reload in onResume.
            needRefresh = true
            response.loadListData(
                adapter,
                loadService,
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            )
        })
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Retry shows the loading state and repeats the request with true, as on first load.
        loadService = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            loadService.showLoading()
            viewModel.loadEventPlanList(true, "2")
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).apply {
            // A GridLayoutManager with a span count of 1 lays items out in a single column.
            setupRecyclerView(GridLayoutManager(this@MineEnrollmentAppliedFragment.context, 1), this@MineEnrollmentAppliedFragment.adapter, false)
            addItemDecoration(SpaceGridItemDecoration(0, com.blankj.utilcode.util.ConvertUtils.dp2px(12f), true))
            initLoadMore(object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    // false marks a load-more request; every other call in this fragment passes
                    // true.
                    viewModel.loadEventPlanList(false, "2")
                }
            })
        }
        // Pull-to-refresh repeats the first-load request, and the observer turns the spinner off
        // when the result arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.loadEventPlanList(true, "2")
        }
    }

    override fun initData() {

        // Loading is shown before the header and click listener are set up and the first request
        // starts.
        loadService.showLoading()
        initHeadView()
        initClickListener()
        viewModel.loadEventPlanList(true, "2")
    }

    override fun onResume() {
        super.onResume()

        // Skipped until needRefresh is set, so a resume right after initData does not issue a
        // duplicate request.
        if (needRefresh){
            loadService.showLoading()
            viewModel.loadEventPlanList(true, "2")
        }
    }

    /**
     * This layout must provide R.id.swipeRefresh and R.id.recyclerView, which initView, the
     * observer and initHeadView all look up.
     */
    override fun getLayoutId() = R.layout.fragment_mine_enrollment_applied_fragment

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
