/*
 * Shows the comment list of one activity class, with a like, comment and share bar above it.
 * initView copies the class id, like status and like count from static fields on
 * SelfHuoDongCourseListActivity and wires retry, load-more and pull-to-refresh. Each of these
 * calls loadComment with type 1. initData shows the loading dialog, adds the header, binds the
 * click handlers and requests the first page. Every result comes back through a LiveData observer
 * in observeData, which dismisses loading before acting. Like and unlike results write both the
 * local fields and the activity statics, so a newly created fragment starts from the current
 * values.
 */
package me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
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
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCommentResponse
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongClassCommentAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongEventCommentAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class SelfHuoDongClassCommentFragment : BaseFragment<BaseViewModel>() {
    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and its
     * requests and results live only as long as it does.
     */
    private val huoDongViewModel: RequestHuoDongViewModel by viewModels()
    private val circleInfoViewModel: RequestCircleInfoViewModel by viewModels()
    /**
     * Assigned in initView and read by both list observers, so initView must run before either
     * list result arrives.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * This adapter is filled from commentLiveData, and commentAdapter from eventContentListLiveData.
     * Both report through the same recyclerView, swipeRefresh and loadService.
     */
    private val adapter: HuoDongClassCommentAdapter by lazy { HuoDongClassCommentAdapter(ArrayList()) }
    private val commentAdapter: HuoDongEventCommentAdapter by lazy { HuoDongEventCommentAdapter(ArrayList()) }

    /**
     * Stays 0 until initView copies SelfHuoDongCourseListActivity.savedEventKey. Every comment,
     * like and reload request uses it.
     */
    private var classId = 0
    private lateinit var headerView: View
    /**
     * 0 means not liked. Any other value is treated as liked by initHeaderView and the like click
     * handler, because both only test for 0.
     */
    private var liked = 0
    /**
     * Shown in tv_like_num. It changes only on a successful like or unlike, never when a request
     * is sent.
     */
    private var likeCount = 0
    override fun observeData() {
        huoDongViewModel.commentLiveData.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            // Views are looked up by id on each result rather than kept in fields.
            val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
            val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // Stops the spinner on every result, success or failure, before loadListData runs.
            swipeRefresh.isRefreshing = false
            loadListData(state, adapter, loadService, recyclerView, swipeRefresh)
        }
        huoDongViewModel.eventContentListLiveData.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
            val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            swipeRefresh.isRefreshing = false
            loadListData(state, commentAdapter, loadService, recyclerView, swipeRefresh)
        }
        huoDongViewModel.likeLiveData.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            // The count changes only after the server reports success. For example, a count of 4
            // becomes 5 locally and in savedLikeCount, and the icon and text switch to the
            // selected style.
            if (state.isSuccess) {
                liked = 1
                SelfHuoDongCourseListActivity.savedLikeStatus = liked
                likeCount += 1
                SelfHuoDongCourseListActivity.savedLikeCount += 1
                GlideUtil.loadWithDefault(requireContext(), R.drawable.icon_funny_list_good_select, requireView().findViewById(R.id.iv_like))
                requireView().findViewById<TextView>(R.id.tv_like_num)
                    .setTextColor(resources.getColor(R.color.baseColor))
                requireView().findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()

            } else {
                PromptHelper.showToast(state.errorMsg)
            }
        }
        huoDongViewModel.cancelLikeLiveData.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            // Mirrors the like observer. On success a count of 5 drops to 4 in both places, and
            // the grey default style comes back.
            if (state.isSuccess) {
                liked = 0
                SelfHuoDongCourseListActivity.savedLikeStatus = liked
                likeCount -= 1
                SelfHuoDongCourseListActivity.savedLikeCount -= 1
                GlideUtil.loadWithDefault(
                    requireContext(),
                    R.drawable.icon_activity_list_good_default,
                    requireView().findViewById(R.id.iv_like)
                )
                requireView().findViewById<TextView>(R.id.tv_like_num)
                    .setTextColor(resources.getColor(R.color.color_848484))
                requireView().findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()

            } else {
                PromptHelper.showToast(state.errorMsg)
            }
        }
        circleInfoViewModel.addCommentLiveData.observe(viewLifecycleOwner) { state: UpdateUiState<String> ->
            dismissLoading()
            when {
                state.isSuccess -> {
                    // dismissLoading has just run, so the dialog is shown again for the reload.
                    // The reload uses isRefresh = true to fetch from the start, so the new comment
                    // appears.
                    showLoading()
                    huoDongViewModel.loadComment(classId, true, 1)
                }
                else -> {
                    PromptHelper.showToast(state.errorMsg)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        classId = SelfHuoDongCourseListActivity.savedEventKey
        liked = SelfHuoDongCourseListActivity.savedLikeStatus
        likeCount = SelfHuoDongCourseListActivity.savedLikeCount
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Retry callback for the load-service error or empty page. It shows the load-service
        // loading state and fetches again from the first page.
        loadService = loadServiceInit(swipeRefresh) {
            showLoading(loadService)
            huoDongViewModel.loadComment(
                classId,
                isRefresh = true,
                type = 1,
            )
        }
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        setupRecyclerView(recyclerView, GridLayoutManager(requireContext(), 1), adapter, false)
        // Load-more passes isRefresh = false, so the view model is asked for the page after those
        // already shown.
        initLoadMore(recyclerView) {
            huoDongViewModel.loadComment(
                classId,
                isRefresh = false, type = 1,
            )
        }
        initRefresh(swipeRefresh) {
            huoDongViewModel.loadComment(classId, isRefresh = true, type = 1)
        }
        // SwipeRefreshLayout keeps a single refresh listener, so this one replaces any listener
        // initRefresh put on the same view. It hides the spinner at once and reloads from the
        // start.
        swipeRefresh.setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            huoDongViewModel.loadComment(
                classId,
                isRefresh = true,
                type = 1
            )
        }
    }

    override fun initData() {
        // The loading dialog is shown before the request. The commentLiveData observer dismisses
        // it when the result arrives.
        showLoading()
        initHeaderView()
        initClickListeners()
        // The third positional argument is the type, 1, the same as the named calls in initView.
        huoDongViewModel.loadComment(
            classId,
            isRefresh = true,
            1
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_self_huo_dong_class_comment
    private fun initHeaderView() {
        // Inflated with a null parent and added as a recycler header. This puts one row ahead of
        // the adapter items, which is why the item click handler subtracts one from the position.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headerView)
        // The like count and icon sit in the fragment layout, not in the inflated header, and
        // start from the values copied in initView.
        requireView().findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()
        // A liked value of 0 gives grey text and the default icon. Anything else gives the base
        // color and the selected icon, matching what the like observers set.
        if (liked == 0) {
            requireView().findViewById<TextView>(R.id.tv_like_num)
                .setTextColor(resources.getColor((R.color.color_848484)))
            GlideUtil.loadWithDefault(
                requireContext(),
                R.drawable.icon_activity_list_good_default,
                requireView().findViewById(R.id.iv_like)
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_like_num)
                .setTextColor(resources.getColor((R.color.baseColor)))
            GlideUtil.loadWithDefault(
                requireContext(),
                R.drawable.icon_funny_list_good_select,
                requireView().findViewById(R.id.iv_like)
            )
        }
    }

    private fun initClickListeners() {
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view1: View, position: Int ->
            Log.e("http", "position:$position")
            // Subtracts one for the header row so the position maps to the adapter's data index.
            val bean: GetCommentResponse = adapter1.getItem(position - 1) as GetCommentResponse
        }
        requireView().findViewById<LinearLayout>(R.id.ll_like)
            .setOnClickListener {
                // Which request is sent depends on the current liked value. Its result arrives in
                // likeLiveData or cancelLikeLiveData, and liked is not changed here, so a quick
                // second tap before the reply sends the same request again.
                if (liked == 0) {
                    //点赞
                    huoDongViewModel.likeEvent(classId)
                } else {
                    //取消点赞
                    huoDongViewModel.postCancelLikeEvent(classId)
                }
            }
        requireView().findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            // Opens an input dialog with an empty title, content and hint. The lambda runs only
            // when the user confirms.
            XPopup.Builder(requireContext())
                .asInputConfirm("", "", "") { text: String ->
                    if (text.trim().isEmpty()) {
                        PromptHelper.showToast("评论内容不能为空")
                        return@asInputConfirm
                    }
                    // The trimmed text is posted with type 1. Success is handled in the
                    // addCommentLiveData observer, which reloads the list from the first page.
                    val commentRequest = AddCommentRequest(classId, text.trim(), type = 1)
                    circleInfoViewModel.postAddComment(commentRequest)
                }.show()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_share)
            .setOnClickListener { }
    }

}
