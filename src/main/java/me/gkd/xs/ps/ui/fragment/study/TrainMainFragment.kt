/*
 * Lists trainings filtered by a type string passed as a fragment argument, with pull-to-refresh,
 * load-more, enrolment and navigation to detail screens. Every load goes through
 * viewModel.loadTrainList, where true restarts from the first page and false fetches more, always
 * with enrolled set to type. Results come back through the getTrainList LiveData observed in
 * observeData, which clears the loading dialog and swipe spinner, sets loaded, and passes the
 * result to loadListData. Enrolling calls postEnrolled, and a successful getEnrollResult triggers
 * a first-page reload. Once loaded is true, onResume reloads on every return to the foreground.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.TrainListResponse
import me.gkd.xs.ps.ui.activity.study.TrainDetailActivity
import me.gkd.xs.ps.ui.activity.study.TrainMainActivity
import me.gkd.xs.ps.ui.activity.study.TrainOffEnrolDetailActivity
import me.gkd.xs.ps.ui.adapter.study.TrainMainListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class TrainMainFragment : BaseFragment<BaseViewModel>() {

    /** true：已加载过列表数据，切回前台时刷新 */
    private var loaded: Boolean = false

    //训练vm
    private val viewModel: RequestTrainViewModel by viewModels()

    /**
     * Filter value read from the "data" argument in initView, where a missing value becomes empty;
     * it is sent as enrolled on every list request.
     */
    private var type: String = ""

    private lateinit var loadService: LoadService<Any>
    private val adapter: TrainMainListAdapter by lazy { TrainMainListAdapter(ArrayList()) }
    private lateinit var headView: View


    companion object {
        /**
         * Stores type under the "data" key that initView reads back, so both sides must use the
         * same key.
         */
        fun newInstance(type: String = ""): TrainMainFragment {
            val args = Bundle()
            val fragment = TrainMainFragment()
            args.putString("data", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 添加头部
     */
    @SuppressLint("InflateParams")
    private fun addHeaderView() {
        // Inflated with a null parent, so the header takes no layout params from the recycler
        // view. It sits at adapter position 0, which is why item clicks subtract one.
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headView)
    }

    override fun observeData() {

        viewModel.getTrainList().observe(viewLifecycleOwner) {

            // Each list result closes both the loading dialog and the swipe spinner before
            // loadListData runs, so neither stays visible after any result.
            dismissLoading()

            //已经加载过一次数据就改为true 后面从后台切回来 也会刷新页面
            loaded = true

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

            loadListData(
                it,
                adapter,
                loadService,
                requireView().findViewById(R.id.recyclerView),
                requireView().findViewById(R.id.swipeRefresh)
            )
        }

        //报名
        viewModel.getEnrollResult().observe(viewLifecycleOwner) {
            dismissLoading()
            // On success the list is reloaded from the first page with the same type filter. The
            // loading dialog opened here is closed again by the list observer.
            if (it.isSuccess) {
                PromptHelper.instance.showToast("报名成功")
                //重新刷新列表数据
                showLoading()
                viewModel.loadTrainList(true, enrolled = type,)
            } else {
                PromptHelper.instance.showToast(it.errorMsg)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before any loadTrainList call below, so every request made by this fragment uses
        // the argument value.
        this.type = requireArguments().getString("data") ?: ""

        loadService =
            loadServiceInit(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
                // Retry from the load-state overlay shows its loading state and then restarts from
                // the first page.
                loadService.showLoading()
                viewModel.loadTrainList(true, enrolled = type,)
            }

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).let {
            it.setupRecyclerView(GridLayoutManager(requireContext(), 1), adapter)
            it.initLoadMore {
                // Passing false asks for the next page instead of resetting the list.
                viewModel.loadTrainList(false, enrolled = type,)
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.loadTrainList(true, enrolled = type,)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                // Turns the spinner on explicitly; the list observer sets isRefreshing back to
                // false when the result arrives.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                    true
                viewModel.loadTrainList(true, enrolled = type,)
            }

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Repeated taps that ClickGuard reports as fast are ignored. With the header at
                // position 0, tapping the first training gives position 1 and reads item 0.
                if (ClickGuard.isFastClick()) return
                // 列表带头部，数据下标需减一
                val data = adapter.getItem(position - 1) as TrainListResponse
                when (view.id) {
                    // Only sends an enrolment request when data.enrolled is false. The loading
                    // dialog shown here is dismissed by the getEnrollResult observer.
                    R.id.sign_up_state -> {
                        if (!data.enrolled) {
                            showLoading()
                            viewModel.postEnrolled(data.trainId.toString())
                        } else {
                            PromptHelper.instance.showToast("您已报名")
                        }
                    }

                    else -> if (data.trainMethod != "2") { //不等于线下
                        // Any other child view opens TrainMainActivity unless trainMethod is "2".
                        // For "2" this branch does nothing.
                        TrainMainActivity.start(requireContext(), data.trainId)
                    }
                }
            }
        })

        // data may be null. Only a non-null item with trainMethod "2" opens
        // TrainOffEnrolDetailActivity; anything else opens TrainDetailActivity with item.courseId
        // and position as strings.
        adapter.setNavigationAction { position, item, data, view, index ->
            if (ClickGuard.isFastClick()) return@setNavigationAction

            if (data?.trainMethod == "2") {
                TrainOffEnrolDetailActivity.start(requireContext(), data)
            } else {
                TrainDetailActivity.start(requireContext(), item.courseId.toString(), position.toString())
            }
        }
    }

    override fun initData() {
        // The dialog shown here stays up until the first list result reaches the observer, which
        // calls dismissLoading.
        showLoading()
        addHeaderView()
        viewModel.loadTrainList(true, enrolled = type,)
    }

    /**
     * Skipped until the first list result has set loaded. After that, each resume shows the
     * spinner and reloads the first page, and the observer clears the spinner again.
     */
    override fun onResume() {
        super.onResume()
        //已经加载过一次数据就在此刷新
        if (loaded) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            viewModel.loadTrainList(true, enrolled = type,)
        }
    }


    override fun getLayoutId() = R.layout.fragment_train_main
}
