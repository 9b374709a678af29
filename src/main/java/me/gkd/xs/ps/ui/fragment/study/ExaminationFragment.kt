/*
 * Shows a one-column list of exams fetched through RequestTrainViewModel, filtered by the type
 * given to newInstance. Requests start from initData, the loading-service callback,
 * pull-to-refresh, load-more and onResume. Each result reaches the getExamList observer, which
 * hides loading and passes the list, adapter, loading service and both views to loadListData. A
 * header is added to the list, and two tap handlers open other screens.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.GetExamListNewResponse
import me.gkd.xs.ps.ui.activity.study.ExaminationDetailActivity
import me.gkd.xs.ps.ui.activity.study.ExaminationListActivity
import me.gkd.xs.ps.ui.adapter.study.ExamMainListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class ExaminationFragment : BaseFragment<BaseViewModel>() {

    /**
     * Assigned in initView and read by the observer and the loading callback, so initView has to
     * run before either fires.
     */
    private lateinit var loadService: LoadService<Any>
    private lateinit var headView: View
    private val viewModel: RequestTrainViewModel by viewModels()
    private val adapter by lazy {
        ExamMainListAdapter(arrayListOf())
    }
    /**
     * state and keyword never change here, so every request sends the same values.
     */
    private var state: String = "0"
    private var keyword: String = ""
    private var needsRefresh = true
    /**
     * Type filter read from the "data" argument in initView and passed last in every list request.
     */
    private var arg:String=""
    companion object {
        /**
         * Stores type under the "data" key that initView reads back.
         */
        fun newInstance(type: String = ""): ExaminationFragment {
            val args = Bundle()
            val fragment = ExaminationFragment()
            args.putString("data", type)
            fragment.arguments = args
            return fragment
        }
    }

    private fun initHeaderView() {
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        .addHeaderView(headView) // 添加头部视图

    }
    /**
     * 初始化 RecyclerView Adapter 的监听器
     */
    private fun initAdapterListeners() {
        // Plain row taps do nothing; only the child view and navigation action below open screens.
        adapter.setOnItemClickListener(NoOpItemClickListener)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.sign_up_state -> {
                    // The position is reduced by one before lookup, so a reported position of 1
                    // reads item 0, matching the single header view added in initHeaderView.
                    val  courseBean =  adapter.getItem(position - 1) as GetExamListNewResponse
                    ExaminationDetailActivity.Navigator.start(requireContext(), courseBean)
                }

            }
        }

        adapter.setNavigationAction { position, courseBean, itemData, view, index ->
            if (ClickGuard.isFastClick()) return@setNavigationAction
            // Quick repeated taps are dropped by ClickGuard above; the course id is sent as a
            // string with itemData.
            ExaminationListActivity.navigator.start(requireContext(), courseBean.courseId.toString(),itemData)

        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_train_main
    override fun initView(savedInstanceState: Bundle?) {
        arg = requireArguments().getString("data") ?: ""
        initNothing()
        loadService = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            showLoading(loadService)
            // true here and on pull-to-refresh, false on load-more, so the flag separates
            // restarting the list from fetching more.
            viewModel.loadExaminationList(true, keyword, state,arg)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).apply {
            setupRecyclerView(this, GridLayoutManager(requireContext(), 1), this@ExaminationFragment.adapter, false)
            initLoadMore(object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadExaminationList(false, keyword, state,arg)
                }
            })
        }
        val mRefreshLayout = requireView().findViewById(R.id.swipeRefresh) as SwipeRefreshLayout
        //下拉刷新
        mRefreshLayout.initRefresh {
            viewModel.loadExaminationList(true, keyword, state,arg)
        }
    }

    override fun observeData() {
        viewModel.getExamList().observe(viewLifecycleOwner) {
            needsRefresh = true
            dismissLoading()
            loadListData(
                it, adapter, loadService, requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            )
        }
    }

    override fun initData() {
        // initHeaderView uses requireView, which throws if the fragment view does not exist yet,
        // so this must run after the view is created.
        showLoading()
        initHeaderView()
        initAdapterListeners()
        viewModel.loadExaminationList(true, keyword, state,arg)
    }


    private fun initNothing() {
    }
    override fun onResume() {
        super.onResume()
        // Reloads the first page whenever needsRefresh is set, on top of the load started in
        // initData.
        if (needsRefresh) {
            showLoading()
            viewModel.loadExaminationList(true, keyword, state,arg)
        }
    }
}
