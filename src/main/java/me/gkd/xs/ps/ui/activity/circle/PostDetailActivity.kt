/*
 * Shows one circle post with its comment thread, for an integer post key passed in the launching
 * Intent. The first qualifying onResume schedules loadContent after 300 ms; it builds the list
 * header, wires the click handlers and asks RequestCircleInfoViewModel for the post. All results
 * come back through the LiveData observers registered in observeData. Click handlers and observers
 * share the header view and the fields detail, comments, commentPosition and canLoadReplies:
 * clicks read detail's flags to choose which request to send, and observers write those flags back
 * so the next click toggles. The post header is added as a list header, so every adapter position
 * is one higher than its index in comments.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.manager.NetworkStateManager
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.CommentBean
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean
import me.gkd.xs.ps.data.model.bean.circle.GetContentXQResponse
import me.gkd.xs.ps.ui.activity.huodong.HuoDongDetailActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.circle.CircleDetailCommentListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class PostDetailActivity : BaseActivity<BaseViewModel>() {

    /**
     * Post key read from the Intent in initView, or 0 when the extra is absent; it goes with every
     * detail and comment request.
     */
    private var contentKey: Int = 0
    private lateinit var headView: View
    /**
     * Index into comments, with the header offset already subtracted, of the comment whose replies
     * were last requested; the reply observer appends to that entry.
     */
    private var commentPosition: Int = 0
    private val viewModel by viewModels<RequestCircleInfoViewModel>()
    /**
     * Stays true until the delayed block in observeNetworkState runs, so the load and the network
     * subscription happen once. Network updates that arrive while it is still true are ignored.
     */
    private var isFirstResume = true
    /**
     * Created on the main thread, so the delayed load runs on the UI thread and can touch views.
     */
    private val handler = Handler()
    /**
     * Starts with an empty list; the observers later hand it data through setList(comments).
     */
    private val adapter by lazy { CircleDetailCommentListAdapter(arrayListOf()) }
    /**
     * Assigned in initView; its reload callback re-requests the post, and it is passed to
     * loadListData with each comment result.
     */
    private lateinit var loadService: LoadService<Any>

    companion object {
        // start and getContentKey must use the same "contentKey" extra name.
        fun start(context: Context, contentKey: Int) {
            val intent = Intent(context, PostDetailActivity::class.java)
            intent.putExtra("contentKey", contentKey)
            context.startActivity(intent)
        }

        fun getContentKey(intent: Intent): Int {
            // Returns 0 when the extra is missing, and that 0 is then requested as the post key.
            return intent.getIntExtra("contentKey", 0)
        }
    }


    private fun setupImageList() {
        // Built over contentPics while it is still empty; later pictures reach it through setList
        // in the detail observer, not by reassigning contentPics.
        imageAdapter = object : CommonAdapter<ContentPicBean>(R.layout.item_image_height, contentPics) {
            override fun bindItem(holder: BaseViewHolder, item: ContentPicBean, position: Int) {
                GlideUtil.loadWithDefault(context, item.materialPath, holder.getView(R.id.iv_image))
            }
        }

        // Reads headView, so initHeadView must run first.
        headView.findViewById<RecyclerView>(R.id.post_image_recyclerview).apply {
            layoutManager = LinearLayoutManager(this@PostDetailActivity)
            adapter = imageAdapter
        }
    }


    /**
     * lateinit: reading it before setupImageList runs throws UninitializedPropertyAccessException,
     * and the detail observer uses it.
     */
    private lateinit var imageAdapter: CommonAdapter<ContentPicBean>

    private fun initHeadView() {
        // Inflated without a parent. Once added as the SwipeRecyclerView header it takes adapter
        // position 0, which is why the comment click handlers subtract one.
        headView = LayoutInflater.from(this).inflate(R.layout.head_post_detail, null)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headView)
    }


    /**
     * Order matters: initHeadView must come before setupImageList and setListeners, which both
     * read the lateinit headView. The request goes out last, so the views the detail observer
     * fills already exist.
     */
    private fun loadContent() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        findViewById<TextView>(R.id.toolbar_title).text = "帖子详情"
        initHeadView()
        setupImageList()
        setListeners()
        showLoading()
        viewModel.postGetContentXQ(contentKey, true)
    }

    private fun observeNetworkState() {
        // Acts only while the lifecycle state is exactly STARTED; in any other state the call does
        // nothing.
        if (lifecycle.currentState == Lifecycle.State.STARTED) {
            if (isFirstResume) {
                // Drops a load still pending from an earlier resume, so resumes at 0 ms and 100 ms
                // give a single load at about 400 ms.
                handler.removeCallbacksAndMessages(null)
                // isFirstResume is flipped only inside this delayed block, so until it runs each
                // qualifying resume reschedules instead of loading twice.
                handler.postDelayed({
                    loadContent()
                    // Bound to this activity as owner. A value handed over while isFirstResume is
                    // still true is dropped; only later changes reach onNetworkStateChanged.
                    NetworkStateManager.instance.mNetworkStateCallback
                        .observe(this) { state ->
                            // 不是首次订阅时调用方法，防止数据第一次监听错误
                            if (!isFirstResume) {
                                onNetworkStateChanged(state)
                            }
                        }
                    // Must stay after the observe call so that the first delivery is filtered by
                    // the check above.
                    isFirstResume = false  // 标记已订阅
                }, 300)
            }
        }
    }

    /**
     * The handlers read detail at click time, so a click before the post loads acts on a default
     * GetContentXQResponse.
     */
    private fun setListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { this@PostDetailActivity.finish() }
        headView.findViewById<TextView>(R.id.tv_is_focus).setOnClickListener {
            showLoading()
            // isConcern 0 sends postConcernUser and any other value sends postCancelConcernUser;
            // the concern observers flip the flag on success.
            if (detail.isConcern == 0) {
                viewModel.postConcernUser(detail.creator)
            } else {
                viewModel.postCancelConcernUser(detail.creator)

            }
        }

        findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
            showLoading()
            // Same toggle on isLike: 0 sends postLikeContent, anything else postCancelLikeContent,
            // and the like observers update the flag on success.
            if (detail.isLike == 0) {
                viewModel.postLikeContent(detail.contentKey)
            } else {
                viewModel.postCancelLikeContent(detail.contentKey)
            }
        }

        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            XPopup.Builder(this)
                .asInputConfirm("", "", "", "请输入评论") { content ->
                    showLoading()
                    // The third argument is null for a top-level comment; the reply handler below
                    // passes the target's commentKey there instead. Input is trimmed, so "  hi "
                    // is sent as "hi".
                    viewModel.postAddComment(AddCommentRequest(contentKey, content.trim(), null, 0))
                }.show()


        }

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {


        }

        adapter.setOnItemClickListener { adapter, view, position ->
            Log.e("http", "position:$position")
            // position counts the header, so position 1 maps to comments index 0.
            val commentBean = adapter.getItem(position - 1) as CommentBean
            XPopup.Builder(this)
                .asInputConfirm("回复:" + commentBean.name, "", "", "请输入评论") { content ->
                    showLoading()
                    viewModel.postAddComment(
                        AddCommentRequest(
                            contentKey,
                            content.trim(),
                            commentBean.commentKey,
                            0
                        )
                    )
                }.show()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val commentBean = adapter.getItem(position - 1) as CommentBean
            if (view.id == R.id.ll_show_more_reply) {
                // Lets only one reply request run at a time. The reply observer sets the flag back
                // to true on success and on failure alike.
                if (canLoadReplies) {
                    canLoadReplies = false
                    showLoading()
                    // hasGetIndex is passed as the page index; the observer adds one after each
                    // successful load, so the next tap asks for the following page.
                    viewModel.postGetReplyComment(commentBean.hasGetIndex, commentBean.commentKey)
                    // Recorded so the reply observer knows which entry in comments to extend.
                    commentPosition = position - 1
                }
            }

        }

        adapter.setChildItemClickListener { item, view ->

        }


        headView.findViewById<LinearLayout>(R.id.ll_huo_dong).setOnClickListener {
            // sourceKey is passed as a string; this block is visible only when the post's type is
            // 2 (see the detail observer).
            HuoDongDetailActivity.start(this, detail.sourceKey.toString())
        }

    }

    /**
     * These fields are shared between the click handlers above and the observers in observeData.
     */
    private var contentPics = arrayListOf<ContentPicBean>()
    /**
     * Holds defaults until the first detail result. After that, the like and concern observers
     * keep its flags current.
     */
    private var detail = GetContentXQResponse()
    private var comments = arrayListOf<CommentBean>()
    /**
     * Guard flag for reply loading; see the ll_show_more_reply handler.
     */
    private var canLoadReplies = true

    override fun observeData() {

        // On success, it.data is dereferenced with !!, so a successful result without data throws.
        viewModel.contentXQLiveData.observe(this) { // 订阅帖子详情结果
            dismissLoading()
            if (it.isSuccess) {
                it.data!!.apply {
                    detail = this
                    GlideUtil.loadCircleAvatar(
                        this@PostDetailActivity,
                        cover,
                        headView.findViewById(R.id.iv_poster_headPhoto)
                    )
                    headView.findViewById<TextView>(R.id.tv_comment_num).text =
                        "（${commentCount}）"
                    headView.findViewById<TextView>(R.id.tv_poster_name).text = name
                    headView.findViewById<TextView>(R.id.tv_circle_name).text = circleName
                    headView.findViewById<TextView>(R.id.tv_post_content).text = remark
                    // The picture list is hidden when contentPic is null or empty.
                    headView.findViewById<RecyclerView>(R.id.post_image_recyclerview).visibility =
                        if (contentPic.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // contentPics is pointed at the same list that is handed to the adapter on the
                    // next line.
                    contentPics = contentPic
                    imageAdapter.setList(contentPic)
                    imageAdapter.notifyDataSetChanged()



                    GlideUtil.loadWithDefault(
                        this@PostDetailActivity,
                        cover,
                        headView.findViewById<ImageView>(R.id.iv_huodong_cover)
                    )
                    headView.findViewById<TextView>(R.id.tv_huodong_title).text = contentName
                    // The linked block shows only for type 2; any other type hides it.
                    headView.findViewById<LinearLayout>(R.id.ll_huo_dong).visibility = if (type==2)View.VISIBLE else View.GONE
                    // Hidden when the post's creator equals the cached user's ID, so nobody sees
                    // this button on their own post; AppCache.user!! throws if no user is cached.
                    headView.findViewById<TextView>(R.id.tv_is_focus).visibility =
                        if (creator == AppCache.user!!.userID) View.GONE else View.VISIBLE


                    // Uses the same 0 / non-0 split as the click handler, so the button's look
                    // matches the request the next tap sends.
                    if (detail.isConcern == 0) {
                        headView.findViewById<TextView>(R.id.tv_is_focus)
                            .setBackgroundResource(R.drawable.bg_login_shap)
                        headView.findViewById<TextView>(R.id.tv_is_focus)
                            .setTextColor(resources.getColor(R.color.white))
                    } else {
                        headView.findViewById<TextView>(R.id.tv_is_focus)
                            .setBackgroundResource(R.drawable.corners20_line_848484)
                        headView.findViewById<TextView>(R.id.tv_is_focus)
                            .setTextColor(resources.getColor(R.color.color_848484))

                    }

                    if (detail.isLike == 0) {
                        findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.icon_activity_list_good_default)
                        findViewById<TextView>(R.id.tv_like_num).setTextColor(
                            resources.getColor(
                                R.color.color_bebebe
                            )
                        )
                    } else {
                        findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_activity_list_good_select)
                        findViewById<TextView>(R.id.tv_like_num).setTextColor(
                            resources.getColor(
                                R.color.baseColor
                            )
                        )
                    }
                    // The counters come straight from the response; the like observers change only
                    // icon and colour, so the number shown changes on the next detail load.
                    findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()
                    findViewById<TextView>(R.id.tv_comment_num).text = commentCount.toString()
                    findViewById<TextView>(R.id.tv_share_num).text = shareCount.toString()

                }

            } else {
                showToast(this, it.errorMsg)
            }

        }

        viewModel.replyCommentLiveData.observe(this) { // 订阅回复评论结果
            // Reset before checking success, so another reply load can start whatever the outcome.
            canLoadReplies = true
            dismissLoading()
            if (it.isSuccess) {
                // Advances the page index for this comment, e.g. an index of 0 becomes 1, so the
                // next request asks for the next page.
                comments[commentPosition].hasGetIndex += 1
                // New replies are appended, so replies from earlier pages stay.
                comments[commentPosition].childComment.addAll(it.listData)
                adapter.setList(comments)
                adapter.notifyDataSetChanged()
            } else {
                showToast(this, it.errMessage)
            }
        }

        viewModel.commentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                if (it.isRefresh) {
                    // A new list replaces the old one, which is why setList(comments) is called
                    // again below.
                    comments = arrayListOf()
                    comments.addAll(it.listData)
                    if (comments.isEmpty()) {
                        // An empty refresh still yields one row: 0 results give a list of size 1
                        // holding a blank CommentBean.
                        comments.add(CommentBean())
                    }
                } else {
                    comments.addAll(it.listData)
                }
            }
            // Called on failure too; in that case comments is left as it was.
            loadListData(it, adapter, loadService, findViewById<SwipeRecyclerView>(R.id.recyclerView), findViewById(R.id.swipeRefresh))
            adapter.setList(comments)
            Log.e("http", "commentList:" + comments.toString())

            adapter.notifyDataSetChanged()
        }

        viewModel.addCommentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                showToast(this, "评论成功")
                // After a successful comment, the post is requested again with true as its second
                // argument.
                viewModel.postGetContentXQ(contentKey, true)
            } else {
                showToast(this, it.errorMsg)
            }
        }

        viewModel.likeContentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                showToast(this, "点赞成功")
                // Only the icon, the colour and the flag change here; tv_like_num keeps its old
                // number.
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.mipmap.icon_activity_list_good_select)
                findViewById<TextView>(R.id.tv_like_num).setTextColor(resources.getColor(R.color.baseColor))
                // Makes the next tap on ll_like send the cancel request.
                detail.isLike = 1
            } else {
                showToast(this, it.errorMsg)
            }
        }


        viewModel.cancelLikeContentLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                showToast(this, "取消成功")
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.icon_activity_list_good_default)
                findViewById<TextView>(R.id.tv_like_num).setTextColor(
                    resources.getColor(
                        R.color.color_bebebe
                    )
                )
                // Makes the next tap send postLikeContent again.
                detail.isLike = 0
            } else {
                showToast(this, it.errorMsg)
            }
        }


        viewModel.concernUserLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                headView.findViewById<TextView>(R.id.tv_is_focus)
                    .setBackgroundResource(R.drawable.corners20_line_848484)
                headView.findViewById<TextView>(R.id.tv_is_focus)
                    .setTextColor(resources.getColor(R.color.color_848484))

                // Makes the next tap on tv_is_focus send postCancelConcernUser.
                detail.isConcern = 1
            } else {
                showToast(this, it.errorMsg)
            }
        }


        viewModel.cancelConcernUserLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                headView.findViewById<TextView>(R.id.tv_is_focus)
                    .setBackgroundResource(R.drawable.bg_login_shap)
                headView.findViewById<TextView>(R.id.tv_is_focus)
                    .setTextColor(resources.getColor(R.color.white))
                // Makes the next tap send postConcernUser again.
                detail.isConcern = 0
            } else {
                showToast(this, it.errorMsg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; observeNetworkState limits the load to the first qualifying one.
        observeNetworkState()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before any callback below is registered, so the reload, load-more and refresh
        // requests all use this key.
        contentKey = getContentKey(intent)
        // 绑定加载状态布局，重试时重新加载
        loadService = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit(onReload = {
            showLoading(loadService)
            viewModel.postGetContentXQ(contentKey, true)
        })


        // 初始化评论列表
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setupRecyclerView(
            LinearLayoutManager(this, RecyclerView.VERTICAL, false),
            adapter, false
        )

        // Load-more passes false where the other callers pass true; the comment observer appends
        // when a result's isRefresh is false.
        findViewById<SwipeRecyclerView>(R.id.recyclerView).initLoadMore { // 加载更多
            viewModel.postGetContentXQ(contentKey, false)
        }

        // Pull-to-refresh passes true; the comment observer replaces the whole list when a
        // result's isRefresh is true.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {  // 下拉刷新
            viewModel.postGetContentXQ(contentKey, true)
        }


        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager


    }


    /**
     * This layout must contain tool_bar, toolbar_title, recyclerView, swipeRefresh and the
     * bottom-bar views looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.activity_post_detail


}
