/*
 * Shows a pull-to-refresh, load-more list of event plans fetched through RequestHuoDongViewModel,
 * with a state page wrapped around the swipe-refresh layout. initView wires the retry, refresh and
 * load-more callbacks, initData adds a header and click listeners and starts the first load, and
 * observeData passes every result to loadListData. Requests pass true on first load, retry,
 * refresh and resume, and false on load-more, always with the same "3" argument.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.app.ActivityOptions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_mine_enrollment_under_way.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import me.gkd.xs.ps.ui.activity.mine.EnlargePictureActivity
import me.gkd.xs.ps.ui.adapter.huodong.EventPlanListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class MineEnrollmentUnderWayFragment : BaseFragment<BaseViewModel>() {

    private val viewModel by viewModels<RequestHuoDongViewModel>()
    /**
     * Assigned in initView and used by initData and onResume, so initView must run before them or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var loadService: LoadService<Any>
    private lateinit var headerView: View

    /**
     * Starts empty and is the one adapter shared by setupRecyclerView, the click listeners and
     * loadListData.
     */
    private val adapter: EventPlanListAdapter by lazy { EventPlanListAdapter(arrayListOf()) }

    /**
     * Stays false until the first result arrives, so an onResume before then sends no extra
     * request. After that, every onResume reloads from the start.
     */
    private var shouldReload = false

    override fun getLayoutId(): Int = R.layout.fragment_mine_enrollment_under_way

    override fun initView(savedInstanceState: Bundle?) {
        //状态页配置
        loadService = swipeRefresh.loadServiceInit {
            // Retry from the state page shows the loading page again before requesting.
            loadService.showLoading()
            viewModel.loadEventPlanList(true, "3")
        }

        // A grid with span count 1 lays the items out in a single column.
        recyclerView.setupRecyclerView(GridLayoutManager(context,1), adapter, false)
        // The 12dp gap is converted to pixels for the decoration.
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, ConvertUtils.dp2px(12f), true))
        recyclerView.initLoadMore {
            viewModel.loadEventPlanList(false, "3")
        }
        swipeRefresh.initRefresh {
            viewModel.loadEventPlanList(true, "3")
        }
    }

    override fun initData() {
        // The loading page is shown before the request, so the state page covers the list until
        // loadListData decides what to show.
        loadService.showLoading()
        addHeaderView()
        bindListeners()
        viewModel.loadEventPlanList(true, "3")
    }

    private fun addHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        recyclerView.addHeaderView(headerView)
    }

    private fun bindListeners() {
        // positions are offset by one because of the header view
        adapter.setOnItemClickListener { adapter, view, position ->
            MineHuoDongDetailActivity.start(requireContext(),Gson().toJson(adapter.getItem(position - 1)),2)
        }
        // Only taps on tv_cert react. ClickGuard drops rapid repeat taps so the picture activity
        // is not opened twice.
        adapter.setOnItemChildClickListener { itemAdapter, view1, position ->
            when (view1.id) {
                R.id.tv_cert -> {
                    if (ClickGuard.isFastClick()) {
                        return@setOnItemChildClickListener
                    }
                    // The row's iv_card_cert image becomes the shared element, matched in the
                    // target activity by the "enlarge" transition name.
                    val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(requireActivity(), itemAdapter.getViewByPosition(position, R.id.iv_card_cert) as ImageView, "enlarge")

                    EnlargePictureActivity.Navigator.start(requireContext(),
                        optionsCompat.toBundle(), (itemAdapter.data[position - 1] as GetEventPlanListResponseBean).certUrl
                    )
                }
            }
        }
    }

    override fun observeData() {
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.eventPlanListLiveData.observe(viewLifecycleOwner) { data ->
            dismissLoading()
            // Clears the pull spinner for every result, whichever request produced it.
            swipeRefresh.isRefreshing = false
            shouldReload =true
            loadListData(data, adapter, loadService, recyclerView, swipeRefresh)
        }

    }

    override fun onResume() {
        super.onResume()
        if (shouldReload) {
            loadService.showLoading() // 显示加载页面
            viewModel.loadEventPlanList(true, "3")
        }

    }
}
