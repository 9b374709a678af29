/*
 * Shows one training: a banner with its title, dates and introduction, plus two tabs that switch
 * between the training's course list and its comment list. The training id arrives as an Int
 * intent extra, is kept as a string, and is turned back into an Int with toInt for the comment
 * requests. The first onResume schedules a delayed step that loads the detail, builds the tab bar,
 * wires the listeners and starts observing network state. Later resumes skip that step once
 * isFirstLoad is false. Results come back through the LiveData observers registered in
 * observeData, which clear the loading indicators and fill the adapters.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.manager.NetworkState
import me.gkd.xs.network.manager.NetworkStateManager
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.TrainDetailCoursesBean
import me.gkd.xs.ps.data.model.bean.TrainDetailResponse
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.propagate.TextTitleBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongClassCommentAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongEventCommentAdapter
import me.gkd.xs.ps.ui.adapter.study.CourseDetailTrainAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

/**
 * 描述：培训主页
 *
 */
class TrainMainActivity : BaseActivity<BaseViewModel>() {
    /**
     * Assigned in initView. The observers in observeData call it, so they must not fire
     * before initView runs.
     */
    private lateinit var loadService: LoadService<Any>

    //当前选中的标签位置
    private var currentPosition = 0
    /**
     * Decimal string of the TrainID extra, set in initView. parseTrainId yields "0" when the extra
     * is absent, so the toInt calls below always parse a number.
     */
    private var trainId = ""
    /**
     * Each request view model is scoped to this activity through viewModels(). The three serve the
     * train detail and courses, the paged comments, and comment posting.
     */
    private val trainViewModel: RequestTrainViewModel by viewModels()
    private val huoDongViewModel: RequestHuoDongViewModel by viewModels()
    private val circleInfoViewModel: RequestCircleInfoViewModel by viewModels()

    /**
     * The lazy adapters are built on first use. initView attaches courseAdapter to
     * train_recyclerview and commentAdapter to recyclerView.
     */
    private val courseAdapter by lazy { CourseDetailTrainAdapter(arrayListOf()) }//课程
    private val commentAdapter by lazy { HuoDongClassCommentAdapter(arrayListOf()) }//评论
    private val commentChildAdapter by lazy { HuoDongEventCommentAdapter(arrayListOf()) }//评论
    /**
     * Fills the header from a detail response. For example, start S and end E give the label
     * 培训日期:S-E.
     */
    private fun showTrainDetail(data: TrainDetailResponse) {
        GlideUtil.loadTopBanner(
            this@TrainMainActivity,
            data.trainCover,
            findViewById(R.id.iv_top)
        )
        findViewById<TextView>(R.id.tv_title).setText(data.trainName)
        findViewById<TextView>(R.id.tv_train_time).setText("培训日期:" + data.trainStartTime + "-" + data.trainEndTime)

        findViewById<TextView>(R.id.tv_introduction).setText(data.trainIntroduction)

    }

    //顶部导航
    private val titleList =
        arrayListOf(TextTitleBean("课程", true), TextTitleBean("评论", false))
    /**
     * Assigned in initTopTabs. bindListeners reads it, so initTopTabs must run first, as
     * loadTrainData does.
     */
    private lateinit var topAdapter: CommonAdapter<TextTitleBean>


    //顶部切换Tab
    private fun initTopTabs() {
        // Each tab row shows its text and an underline that is visible only while its bean's
        // isSelect is true. Selection state lives in the titleList beans, so a redraw reflects
        // whatever flags the click handler set.
        topAdapter = object : CommonAdapter<TextTitleBean>(
            R.layout.item_text_select_bottom,
            titleList
        ) {
            override fun bindItem(holder: BaseViewHolder, data: TextTitleBean, position: Int) {
                holder.setText(R.id.tv_title, data.text)
                holder.getView<View>(R.id.v_bottom).visibility =
                    if (data.isSelect) VISIBLE else GONE
            }
        }
        // Both lookups return the same top_recyclerview. A horizontal layout places the two tabs
        // side by side.
        var test = findViewById<RecyclerView>(R.id.top_recyclerview)
        test.layoutManager = LinearLayoutManager(this@TrainMainActivity, RecyclerView.HORIZONTAL, false)
        var test2 = findViewById<RecyclerView>(R.id.top_recyclerview)
        test2.adapter = topAdapter
    }

    //课程数据
    private fun loadTrainData() {
        // This is the first-load path. It shows the course list and cover, builds the tabs, binds
        // listeners, then requests the detail with the true flag, the same request the course tab
        // click makes.
        showLoading()
        findViewById<RecyclerView>(R.id.train_recyclerview).visibility = VISIBLE
        findViewById<View>(R.id.v_cover).visibility = VISIBLE
        initTopTabs()
        bindListeners()
        trainViewModel.loadTrainDetail(trainId, true)
    }

    /**
     * Stays true until the delayed first load has run. onResume, observeNetworkState and the
     * network observer all check it.
     */
    private var isFirstLoad = true
    /**
     * A Handler built without a looper binds to the current thread's looper. Here that is the main
     * thread, since the field initialises with the activity.
     */
    private val handler = Handler()

    //首次可见时延迟加载数据并监听网络状态
    private fun observeNetworkState() {
        // During onResume the lifecycle state is still STARTED, so this runs from onResume only
        // before the first load. Pending callbacks are removed first, so several resumes within
        // 300 ms leave a single scheduled load.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirstLoad) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                loadTrainData()
                NetworkStateManager.instance.mNetworkStateCallback.observeInActivity(this, Observer<NetworkState> {
                    // isFirstLoad is still true while the observer is registered, so any state
                    // delivered at registration is ignored; only changes after the first load
                    // reach onNetworkStateChanged.
                    if (!isFirstLoad) {
                        onNetworkStateChanged(it)
                    }
                })
                // Cleared only after the observer is registered, which is what makes the guard
                // inside the observer skip the registration-time state.
                isFirstLoad = false
            }, 300)
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        topAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // On a tab click, every flag is cleared, the clicked tab is marked,
                // currentPosition is recorded and the whole bar is redrawn. Position 0 shows the
                // course views and reloads the detail. Position 1 hides them, shows the refresh
                // spinner and requests the first comment page, passing the same trailing 2 that
                // the comment post uses.
                for (i in titleList) {
                    i.isSelect = false
                }
                val bean = titleList[position]
                bean.isSelect = true
                currentPosition = position
                topAdapter.notifyDataSetChanged()
                when (position) {
                    0 -> {
                        showLoading()
                        findViewById<RecyclerView>(R.id.train_recyclerview).visibility = VISIBLE
                        findViewById<View>(R.id.v_cover).visibility = VISIBLE
                        trainViewModel.loadTrainDetail(trainId, true)
                    }
                    1 -> {
                        findViewById<RecyclerView>(R.id.train_recyclerview).visibility = GONE
                        findViewById<View>(R.id.v_cover).visibility = GONE
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                        huoDongViewModel.loadComment(trainId.toInt(), true,2)

                    }
                }
            }

        })
        courseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Items of the course adapter are cast to TrainDetailCoursesBean. The course id
                // and the training id are passed on as strings.
                val bean = adapter.getItem(position) as TrainDetailCoursesBean
                TrainDetailActivity.start(this@TrainMainActivity,bean.courseId.toString(),trainId)

            }
        })
        // Tapping a comment item does nothing.
        commentAdapter.setOnItemClickListener(EmptyItemClickListener)
        // Opens an input dialog with empty title, content and hint. On confirm, the trimmed text
        // is posted for this training with a null third field and the trailing 2. The outcome
        // arrives in addCommentLiveData.
        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            XPopup.Builder(this@TrainMainActivity)
                .asInputConfirm(
                    "",
                    "",
                    "",
                    object : OnInputConfirmListener {
                        override fun onConfirm(it: String) {
                            showLoading()
                            circleInfoViewModel.postAddComment(
                                AddCommentRequest(
                                    trainId.toInt(),
                                    it.trim().toString(),
                                    null,
                                    2
                                )
                            )
                        }

                    }
                )
                .show()
        }

    }

    override fun observeData() {

        // On success the data is asserted non-null and cached in trainDetail before the header is
        // rendered. On failure only a toast appears, and the header keeps its earlier content.
        trainViewModel.getTrainDetail().observe(this, Observer {
            dismissLoading()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            if (it.isSuccess) {
                trainDetail = it.data!!

                showTrainDetail(trainDetail)

            } else {
                showToast(this@TrainMainActivity, it.errorMsg)
            }
        })
        // The whole course list is replaced with listData and the load service is marked
        // successful. This observer has no error branch.
        trainViewModel.getTrainDetailCourses().observe(this, Observer {
            dismissLoading()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            loadService.showSuccess()
            courseAdapter.setList(it.listData)
            courseAdapter.notifyDataSetChanged()

        })
        // Each comment page result goes to loadListData, together with the adapter, the load
        // service, the list view and the refresh layout it applies the page to.
        huoDongViewModel.commentLiveData.observe(this, Observer {
            dismissLoading()
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            loadService.showSuccess()
            loadListData(
                it,
                commentAdapter,
                loadService,
                findViewById<SwipeRecyclerView>(R.id.recyclerView),
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            )

        })
        // After a successful post, comments reload from the first page with the true flag, as on
        // the comment tab. A failure shows the error message.
        circleInfoViewModel.addCommentLiveData.observe(this, Observer {
            dismissLoading()
            if (it.isSuccess) {
                huoDongViewModel.loadComment(trainId.toInt(), true,2)
            } else {
                showToast(this@TrainMainActivity, it.errorMsg)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // System bars are hidden on every resume. The first-load scheduling runs only while
        // isFirstLoad is true.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
        if (isFirstLoad) {
            observeNetworkState()
        }
    }

    /**
     * Holds the last successful detail. It starts as a default-constructed instance until the
     * first successful response.
     */
    private var trainDetail: TrainDetailResponse = TrainDetailResponse()
    override fun initView(savedInstanceState: Bundle?) {
        // The id is read before the callbacks below are registered, because they use trainId when
        // they run.
        trainId = parseTrainId(intent)
        // The retry action shows the load service's loading state and reloads the first comment
        // page.
        loadService = loadServiceInit(findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            showLoading(loadService)
            huoDongViewModel.loadComment(trainId.toInt(), true,2)
        }
        val recyclerView = findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(GridLayoutManager(this, 1), commentAdapter)
        // Load more asks for the next page by passing false instead of true.
        recyclerView.initLoadMore {
            //加载更多
            huoDongViewModel.loadComment(trainId.toInt(), false,2)
        }
        // Pulling to refresh only hides the spinner again and sends no request.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }

        // The course list uses a one-column grid, so it displays as a vertical list.
        var test = findViewById<RecyclerView>(R.id.train_recyclerview)
        test.setupRecyclerView(GridLayoutManager(this, 1), courseAdapter)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_main
    }

    /**
     * A stateless singleton, so one no-op listener is shared by every use.
     */
    private object EmptyItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
    }

    companion object {
        /**
         * Stores the id under the TrainID key as an Int. parseTrainId reads the same key.
         */
        fun start(context: Context, i: Int) {
            context.startActivity(
                Intent(context, TrainMainActivity::class.java)
                    .putExtra("TrainID", i)
            )

        }

        /**
         * Returns the extra as a string, for example 15 gives "15", and a missing extra gives "0".
         */
        fun parseTrainId(it: Intent) = it.getIntExtra("TrainID", 0).toString()
    }
}
