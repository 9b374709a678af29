/*
 * Shows a paged, pull-to-refresh list of event plans that RequestHuoDongViewModel loads with the
 * argument "1". initView builds the load-state wrapper around the swipe layout, sets up the
 * recycler view, and hooks load-more and refresh to the view model. initData then shows loading,
 * adds a header, wires item clicks and asks for the first page. Each result comes back through the
 * LiveData observed in observeData, which stops the spinners and passes the state to loadListData.
 * After the first result, every onResume asks for the list again.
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
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import me.gkd.xs.ps.ui.adapter.huodong.EventPlanListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class MineEnrollmentApplyingFragment : BaseFragment<BaseViewModel>() {


    /**
     * Stays false until the first LiveData result arrives, so onResume does not send a request of
     * its own before then.
     */
    private var dataLoaded = false
    private val viewModel: RequestHuoDongViewModel by viewModels()
    private val adapter: EventPlanListAdapter by lazy {
        EventPlanListAdapter(arrayListOf())
    }
    /**
     * Set only in initView but also used by initData and the observer, so initView must run before
     * either of them.
     */
    private lateinit var loadService: LoadService<Any>
    private lateinit var headView: View

    /**
     * Inflated with no parent and added to the SwipeRecyclerView, so the header takes adapter
     * position 0.
     */
    private fun addHeaderView() {
        headView = LayoutInflater.from(context).inflate(
            R.layout.header_none,
            null
        )
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headView)
    }

    private fun initItemClick() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // For example, a tap at position 3 serializes item 2 and opens the detail activity
            // with that JSON and 0.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // the header view takes the first position
                val json = Gson().toJson(adapter.getItem(position - 1))
                MineHuoDongDetailActivity.start(requireContext(), json, 0)
            }
        })
    }


    override fun observeData() {
        viewModel.run {
            // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed,
            // even if the fragment lives on.
            eventPlanListLiveData.observe(
                viewLifecycleOwner,
                Observer<ListDataUiState<GetEventPlanListResponseBean>> {
                    dismissLoading()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .setRefreshing(false)
                    // Set before the list is bound, so from now on each onResume triggers a
                    // reload.
                    dataLoaded = true
                    loadListData(
                        it,
                        adapter,
                        loadService,
                        requireView().findViewById(R.id.recyclerView),
                        requireView().findViewById(R.id.swipeRefresh)
                    )
                }
            )
        }

    }


    override fun initView(savedInstanceState: Bundle?) {
        // The callback is the load service's retry action: it shows loading again and asks for the
        // first page.
        loadService =
            loadServiceInit(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
                showLoading(loadService)
                // True is passed on every request that starts the list over (initial load, retry,
                // refresh, resume); false is passed only by load-more.
                viewModel.loadEventPlanList(true, "1")
            }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).run {
            setupRecyclerView(
                this,
                GridLayoutManager(context, 1),
                this@MineEnrollmentApplyingFragment.adapter,
                false
            )

            // Adds 12 dp of spacing to the single-column grid.
            this.addItemDecoration(
                SpaceGridItemDecoration(
                    0,
                    com.blankj.utilcode.util.ConvertUtils.dp2px(12f),
                    true
                )
            )

            initLoadMore(this, object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadEventPlanList(false, "1")
                }

            })
        }
        // Pull-to-refresh asks for the first page; the observer clears the refreshing state.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .initRefresh {
                viewModel.loadEventPlanList(true, "1")
            }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        showLoading(loadService)
        addHeaderView()
        initItemClick()
        viewModel.loadEventPlanList(true, "1")
    }

    override fun onResume() {
        super.onResume()
        // reload only once the first result has arrived
        if (dataLoaded) {
            showLoading(loadService)
            viewModel.loadEventPlanList(true, "1")
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_mine_enrollment_applying_fragment
}
