/*
 * Shows one social circle: a header with its cover, name, member count, intro and join button,
 * then a paged list of posts, plus a draggable floating publish button. initView reads circleKey
 * from the Intent and wires the retry, pull-to-refresh and load-more callbacks, each calling
 * viewModel.postGetCircleTie with true for the first page and false for the next. The first
 * onResume schedules a one-time loadContent that inflates the header, attaches listeners and
 * requests the first page. Results come back through the LiveData observers in observeData, which
 * fill the header, rebuild contentList and patch single posts after follow, like or join requests.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener

import kotlinx.android.synthetic.main.activity_social_circle.*
import kotlinx.android.synthetic.main.social_circle_head_view.view.*

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.manager.NetworkStateManager
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCircleTieResponse
import me.gkd.xs.ps.data.model.bean.circle.TfContentListBean
import me.gkd.xs.ps.ui.adapter.circle.CircleDetailHomeAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

/**
 * 圈子活动页面
 */
class SocialCircleActivity : BaseActivity<BaseViewModel>() {
    /**
     * Created in initView around swipeRefresh; its retry callback shows loading again and
     * re-requests the first page.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Taken from the Intent extra (0 when absent), then replaced by the circleKey of each header
     * response.
     */
    private var circleKey: Int = 0
    private val viewModel: RequestCircleInfoViewModel by viewModels()
    /**
     * Used only to delay the first load by 300 ms; pending callbacks are cleared before each new
     * post.
     */
    private val handler = Handler()
    /**
     * Read by the publish button click. After the first header response, this and joinedCircleInfo
     * refer to the same object, so a join toggle is also seen here.
     */
    private var circleInfo: GetCircleTieResponse = GetCircleTieResponse()
    /**
     * Stays true until the delayed first load has run; it stops loadContent from running on later
     * resumes and mutes network callbacks during registration.
     */
    private var firstLoad = true
    private val adapter: CircleDetailHomeAdapter by lazy {
        CircleDetailHomeAdapter(arrayListOf())
    }
    private lateinit var headView: View
    /**
     * Mirrors the adapter's post data; index i matches adapter position i + 1 because of the
     * header view.
     */
    private var contentList: ArrayList<TfContentListBean> = arrayListOf()
    private var joinedCircleInfo: GetCircleTieResponse = GetCircleTieResponse()
    /**
     * Adapter position of the last clicked child, header included. Every result observer indexes
     * with clickedPosition - 1, so the last click decides which post a result updates.
     */
    private var clickedPosition = 0
    /**
     * Running total of scroll deltas, used only to toggle the toolbar; it is never reset on
     * refresh.
     */
    private var scrollY = 0
    private var publishAnimator: ObjectAnimator? = null // 存储正在执行的动画对象
    private var publishMoved = false                    //标记View是否被拖动
    private var dragEnabled = true                      //标记是否启用拖动,默认为true允许拖动


    //移动发布按钮
    private fun movePublishButton(dX: Float, dY: Float) {
        //计算发布按钮移动路径
        val path = Path().apply {
            // The path runs from the current translation to translation plus the delta. Example:
            // translationY 40 and dY -20 gives a path ending at 20.
            moveTo(iv_publish.translationX, iv_publish.translationY)
            lineTo(iv_publish.translationX + dX, iv_publish.translationY + dY)
        }
        // The two-property Path overload of ObjectAnimator.ofFloat needs API 21. The animator is
        // stored so onTouch can ignore drags while it runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //沿路径动画移动
            publishAnimator =
                ObjectAnimator.ofFloat(iv_publish, "translationX", "translationY", path).apply {
                    this.duration = 1000 // 动画时长 1 秒
                    this.start()
                }
        } else {
            // Below API 21 the button jumps by the delta with no animation. Changing x shifts
            // translationX by the same amount.
            iv_publish.x = iv_publish.x + dX
            iv_publish.y = iv_publish.y + dY
        }
    }

    private fun initHeadView() {
        // Inflated with a null parent, so the container's layout params are set explicitly on the
        // next lines.
        headView = LayoutInflater.from(this).inflate(R.layout.social_circle_head_view, null)
        val llHeadView = headView.findViewById<LinearLayout>(R.id.ll_circle_detail_head)
        llHeadView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //添加为列表头部
        recyclerView.addHeaderView(headView)
    }

    /**
     * 执行加载数据
     */
    private fun loadContent() {
        // The header must exist before setListeners, which attaches clicks to headView's children.
        // The request goes last. A second call would add another header and register the listeners
        // again.
        initHeadView()
        setListeners()
        showLoading()
        viewModel.postGetCircleTie(circleKey, true)
    }

    /**
     * 监听网络状态改变的情况
     */
    private fun observeNetworkState() {
        // Proceeds only while the lifecycle reports STARTED and before the first load has
        // happened.
        if (lifecycle.currentState == Lifecycle.State.STARTED && firstLoad) {
            // Clearing pending callbacks means several resumes within 300 ms schedule only one
            // load.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                loadContent()
                NetworkStateManager.instance.mNetworkStateCallback.observeInActivity(
                    this@SocialCircleActivity, Observer {
                        // 首次进来不需要弹吐司--所以这里刚进来监听屏蔽一次网络变化
                        if (!firstLoad) {
                            onNetworkStateChanged(it)
                        }
                    }
                )
                // Set after registration, so a callback delivered during observeInActivity is
                // ignored and later network changes reach onNetworkStateChanged.
                firstLoad = false
            }, 300)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners() {
        tool_bar.setNavigationOnClickListener { finish() }     //点击返回键
        headView.iv_top_back.setOnClickListener { finish() } //点击返回键
        // Sends "1" to join when joinedCircleInfo.isJoin is 0, otherwise "0" to leave. The local
        // flag flips only when the join result succeeds.
        headView.tv_circle_join.setOnClickListener { //点击加入/退出圈子
            if (joinedCircleInfo.isJoin == 0) {
                showLoading()
                //请求加入圈子
                viewModel.postJoinCircle(circleKey, "1")
            } else {
                showLoading()
                //请求退出圈子
                viewModel.postJoinCircle(circleKey, "0")
            }
        }
        headView.tv_circle_member_num.setOnClickListener {//点击成员数时提示
            showToast(this, "圈子成员")
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                Log.e("http", "dx:" + dx + ";dy:" + dy)
                // The toolbar appears once the running total exceeds 300 px. Example: scrolling
                // down 350 then up 100 leaves 250, which hides it again.
                scrollY += dy
                if (scrollY > 300) {
                    tool_bar.visibility = View.VISIBLE
                } else {
                    tool_bar.visibility = View.GONE
                }
            }
        })
        //设置列表item的点击
        adapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            clickedPosition = position
            Log.e("http", "position:$position")
            // Subtracts 1 for the header to reach the post's data.
            val contentItem = adapter.getItem(position - 1) as TfContentListBean
            when (view.id) {
                R.id.tv_focus_on -> {
                    showLoading()
                    // Follow state belongs to the post's creator; the result observers update
                    // every post by that creator.
                    if (contentItem.isConcern == 0) {
                        viewModel.postConcernUser(contentItem.creator)
                    } else {
                        viewModel.postCancelConcernUser(contentItem.creator)
                    }
                }
                R.id.ll_good_like -> {
                    showLoading()
                    if (contentItem.isLike == 0) {
                        viewModel.postLikeContent(contentItem.contentKey)
                    } else {
                        viewModel.postCancelLikeContent(contentItem.contentKey)
                    }
                }
                R.id.ll_bottom -> {
                    XPopup.Builder(this)//评论输入弹窗
                        .asInputConfirm("", "", "", "请输入评论", OnInputConfirmListener { content ->
                            showLoading()
                            // The typed text is trimmed and sent against the clicked post with
                            // pcommentKey 0.
                            viewModel.postAddComment(AddCommentRequest(contentItem.contentKey, content.trim().toString(), pcommentKey = 0))
                        }).show()
                }
                R.id.ll_forward -> {
                    PromptHelper.showToast(getString(R.string.not_open))//转发功能暂未开放
                }
            }
        })
        // Opens the post detail for the tapped item, again offset by 1 for the header.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            //在这里可以获取当前 item 的数据
            val item = adapter.getItem(position - 1) as TfContentListBean
            //跳转到帖子详情页面
            PostDetailActivity.start(this, item.contentKey)
        })
        // 设置拖动事件监听器，实现拖动功能
        iv_publish.setOnTouchListener(object : View.OnTouchListener {
            //上一次触摸点的屏幕坐标
            private var lastX: Float = 0f
            private var lastY: Float = 0f
            //当前触摸点的屏幕坐标
            private var rawX = 0f
            private var rawY = 0f
            // The content frame gives the bounds the button is kept within. Its width and height
            // are read on every touch.
            private val decorFrame: FrameLayout = window.decorView.rootView
                .findViewById<View>(android.R.id.content) as FrameLayout

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //如果动画正在执行，则不响应拖动事件
                if (publishAnimator != null && publishAnimator!!.isRunning) {
                    dragEnabled = false
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {//按下时记录起始坐标
                        publishMoved = false
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {//拖动时处理拖动事件
                        //拖动未启用时不处理
                        if (!dragEnabled) {
                            return true
                        }
                        rawX = event.rawX
                        rawY = event.rawY
                        //超出边界时不移动
                        if (iv_publish.x + rawX - lastX + iv_publish.width / 2 > decorFrame.width
                            || iv_publish.x + rawX - lastX < -iv_publish.width / 2
                            || iv_publish.y + rawY - lastY < resources.getDimension(R.dimen.dp_50) / 4
                            || iv_publish.y + rawY - lastY + iv_publish.height * 5 / 4 > decorFrame.height
                        ) {
                            return publishMoved
                        }
                        //修改拖动的button坐标
                        iv_publish.x = iv_publish.x + rawX - lastX
                        iv_publish.y = iv_publish.y + rawY - lastY
                        // Only a real change in position marks a drag.
                        if (rawX != lastX || rawY != lastY) {
                            publishMoved = true //判断View是否被拖动
                        }
                        lastX = rawX
                        lastY = rawY
                    }
                    MotionEvent.ACTION_UP -> { //松手后处理拖动事件
                        // Snaps the button to at least dp_50 from the top, or up to the frame
                        // bottom. The bottom check runs second and wins. Example: if dp_50
                        // resolves to 150 px and y is 30, endOffSetY is 120.
                        dragEnabled = true
                        var endOffSetY = 0f
                        if (iv_publish.y < resources.getDimension(R.dimen.dp_50)) {//认为与toolBar的底部中间位置做个吸边
                            endOffSetY = resources.getDimension(R.dimen.dp_50) - iv_publish.y
                        }
                        if (iv_publish.y + iv_publish.height > decorFrame.height) {//超出底部时吸附到底部边缘
                            endOffSetY =
                                decorFrame.height - iv_publish.height - iv_publish.y
                        }
                        //处理拖动结束后的位置偏移
                        if (endOffSetY != 0f) {
                            movePublishButton(0f, endOffSetY)
                        }
                    }
                    else -> {}
                }
                // Returning false for a tap lets the view's own handling raise the click listener
                // below. Returning true after a drag consumes ACTION_UP, so a drag does not count
                // as a click.
                return publishMoved
            }
        })
        //根据是否关注圈子来，确定是否跳转到发布帖子页面
        iv_publish.setOnClickListener {
            // Checks run in order: not joined, then muted; otherwise it opens the publisher for
            // the circle.
            if (circleInfo.isJoin == 0) {
                showToast(this, "您尚未关注圈子")
            } else if (circleInfo.isForbidden == 1) {
                showToast(this, "您已被禁言")
            } else {
                PublishCirclePostActivity.start(this, joinedCircleInfo.circleKey)
            }
        }
    }


    override fun observeData() {
        viewModel.circleTieLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                it.data!!.let { it1 ->
                    circleInfo = it1
                    circleKey = it1.circleKey
                    // Both fields are given the same instance, so later changes to
                    // joinedCircleInfo show in circleInfo too.
                    joinedCircleInfo = it1
                    GlideUtil.loadWithDefault(
                        this@SocialCircleActivity, it1.cover,
                        headView.findViewById<ImageView>(R.id.iv_bg_cover)
                    )
                    toolbar_title.text = it1.circleName
                    headView.tv_circle_title.text = it1.circleName
                    // Example: joinCount 12 shows "12成员".
                    headView.tv_circle_member_num.text = "${it1.joinCount}成员"
                    headView.tv_circle_introduction.text = it1.remark
                    headView.tv_circle_join.text =
                        if (it1.isJoin == 0) getString(R.string.circle_add) else getString(
                            R.string.circle_exit
                        )
                    headView.tv_circle_join.background = if (it1.isJoin == 0)
                        resources.getDrawable(R.drawable.bg_login_shap) else
                        resources.getDrawable(R.drawable.bg_focused)
                }
            } else {
                showToast(this, it.errorMsg)
            }
        }
        viewModel.contentListLiveData.observe(this) {
            dismissLoading()
            // An empty first page gets one default bean, so the refreshed list passed to
            // loadListData is not empty.
            if (it.isRefresh && it.isEmpty) {
                it.listData.add(TfContentListBean())
            }
            // A refresh replaces contentList with the response list itself. Load-more appends to
            // the existing list, e.g. 10 posts plus a page of 10 gives 20.
            contentList = if (it.isRefresh) it.listData else contentList.apply {
                addAll(it.listData) //合并数据
            }
            loadListData(
                it,
                adapter,
                loadService,
                recyclerView,
                swipeRefresh
            )
        }
        viewModel.concernUserLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                Log.e("http", "circleListData.size:" + contentList.size)
                // Marks every post whose creator matches the clicked post's creator as followed,
                // then rebinds the whole list.
                for (contentItem in contentList) {
                    if (contentItem.creator == contentList[clickedPosition - 1].creator) {
                        contentItem.isConcern = 1
                    }
                }
                adapter.setList(contentList)
                adapter.notifyDataSetChanged()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
        viewModel.cancelConcernUserLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                Log.e("http", "circleListData.size:" + contentList.size)
                // Same creator match as above, but clears the follow flag.
                for (contentItem in contentList) {
                    if (contentItem.creator == contentList[clickedPosition - 1].creator) {
                        contentItem.isConcern = 0
                    }
                }
                adapter.setList(contentList)
                adapter.notifyDataSetChanged()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
        viewModel.likeContentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                Log.e("http", "circleListData.size:" + contentList.size)
                // Only the clicked post changes: flag set to 1 and count raised by one, e.g. 4
                // becomes 5.
                contentList[clickedPosition - 1].isLike = 1
                contentList[clickedPosition - 1].likeCount += 1
                adapter.setList(contentList)
                adapter.notifyDataSetChanged()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
        viewModel.cancelLikeContentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                Log.e("http", "circleListData.size:" + contentList.size)
                // Reverses the like locally on the clicked post: flag back to 0 and count lowered
                // by one.
                contentList[clickedPosition - 1].isLike = 0
                contentList[clickedPosition - 1].likeCount -= 1
                adapter.setList(contentList)
                adapter.notifyDataSetChanged()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
        viewModel.joinCircleLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                // Flips the cached flag instead of re-fetching the header. The button text and
                // background follow the new value.
                joinedCircleInfo.isJoin = if (joinedCircleInfo.isJoin == 1) 0 else 1
                headView.tv_circle_join.text =
                    if (joinedCircleInfo.isJoin == 0) getString(R.string.circle_add) else getString(
                        R.string.circle_exit
                    )
                headView.tv_circle_join.background = if (joinedCircleInfo.isJoin == 0)
                    resources.getDrawable(R.drawable.bg_login_shap) else
                    resources.getDrawable(R.drawable.bg_focused)
            } else {
                showToast(this, it.errorMsg)
            }
        }
        viewModel.addCommentLiveData.observe(this) {
            dismissLoading()
            // The server message is shown whatever the outcome; the list is not reloaded.
            showToast(this, it.errorMsg)
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar is hidden again on every resume.
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            removeSupportAllView()
            init()
        }
        // Schedules the first load only on the first resume, when firstLoad is still true.
        observeNetworkState()
    }

    override fun getLayoutId() = R.layout.activity_social_circle

    override fun initView(savedInstanceState: Bundle?) {
        circleKey = getCircleKey(intent)
        Log.e("http", "circleKey:$circleKey")
        //界面状态管理者
        loadService = swipeRefresh.loadServiceInit {
            //点击重试时触发的操作
            loadService.showLoading()
            viewModel.postGetCircleTie(circleKey, true)
        }
        //初始化 RecyclerView
        recyclerView.setupRecyclerView(LinearLayoutManager(this), adapter, false)
        //上拉加载
        recyclerView.initLoadMore {
            // false asks for the next page; refresh passes true to start over.
            viewModel.postGetCircleTie(circleKey, false)
        }
        //下拉刷新
        swipeRefresh.initRefresh {
            viewModel.postGetCircleTie(circleKey, true)
        }
    }

    companion object {
        /**
         * The key is passed as the Int extra "circleKey", the same name getCircleKey reads.
         */
        fun start(context: Context, circleKey: Int) {
            val intent = Intent(context, SocialCircleActivity::class.java)
            intent.putExtra("circleKey", circleKey)
            context.startActivity(intent)
        }

        fun getCircleKey(intent: Intent): Int {
            // Returns 0 when the extra is missing.
            return intent.getIntExtra("circleKey", 0)
        }
    }
}
