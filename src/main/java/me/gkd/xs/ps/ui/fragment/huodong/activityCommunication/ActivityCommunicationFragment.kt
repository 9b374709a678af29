/*
 * Shows a paged list of activity-communication posts and lets the user open one, like it, follow
 * its author, comment on it or add a new post. initView sets up the load-state wrapper, the list,
 * load-more and pull-to-refresh, which call loadEventCommunicationList with true for the first
 * page and false for the next page. initData makes the first request and attaches the item
 * listeners. A child-view tap stores the row index in currentPosition and sends a request on
 * circleInfoViewModel. The matching observer in observeData uses that index to update the beans in
 * contentList, then gives the list back to the adapter.
 */
package me.gkd.xs.ps.ui.fragment.huodong.activityCommunication

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.CustomCommentPopup
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.CommentBean
import me.gkd.xs.ps.data.model.bean.huodong.TfContentList
import me.gkd.xs.ps.ui.activity.huodong.ActivityCommunicationDetailActivity
import me.gkd.xs.ps.ui.activity.huodong.AddActivityCommunicationActivity
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongCommunicationMainItemAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 活动交流
 */
class ActivityCommunicationFragment : BaseFragment<BaseViewModel>() {
    /**
     * Loads the post list; its communicationListLiveData feeds the adapter through the list
     * observer.
     */
    private val huoDongViewModel by viewModels<RequestHuoDongViewModel>()
    /**
     * Handles like, follow, comment-list and add-comment requests; each has a LiveData observed in
     * observeData.
     */
    private val circleInfoViewModel by viewModels<RequestCircleInfoViewModel>()
    private val mainAdapter by lazy { HuoDongCommunicationMainItemAdapter(arrayListOf()) }
    /**
     * Replaced by listData on every list result; the like, follow and comment observers change its
     * beans in place and pass it back to mainAdapter.setList.
     */
    private var contentList = ArrayList<TfContentList>()
    /**
     * Assigned in initView; the list observer passes it to loadListData, so that observer must not
     * run before initView.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Set on each child-view tap before a request is sent; every circleInfoViewModel observer
     * indexes contentList with it to find the post the response belongs to.
     */
    private var currentPosition = 0

    private fun initListeners() {
        mainAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            // Reads the adapter's own data rather than contentList and opens the detail screen by
            // the post's sourceKey.
            val contentListBean: TfContentList = adapter.data[position] as TfContentList
            //帖子详情
            ActivityCommunicationDetailActivity.start(requireContext(), contentListBean.sourceKey)
        }
        mainAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemChildClickListener
            // Stored first so that the asynchronous result observers can find this row later.
            currentPosition = position
            val contentListBean: TfContentList = adapter.getItem(position) as TfContentList
            when (view.id) {
                R.id.ll_forward -> {
                    //转发
                    PromptHelper.instance.showToast(getString(R.string.not_open))
                }
                R.id.ll_good_like -> {
                    //点赞
                    showLoading()
                    // isLike 0 means not yet liked, so the like request is sent; any other value
                    // sends the cancel request. For example, isLike 0 with likeCount 5 ends as
                    // isLike 1 and likeCount 6 once the like request succeeds.
                    if (contentListBean.isLike == 0) {
                        circleInfoViewModel.postLikeContent(contentListBean.contentKey)
                    } else {
                        circleInfoViewModel.postCancelLikeContent(contentListBean.contentKey)
                    }

                }
                // No loading dialog here; the commentLiveData observer opens the comment popup
                // when the comment list arrives.
                R.id.ll_bottom -> {
                    //评论详情
                    circleInfoViewModel.postGetContentXQ(contentListBean.contentKey, true)
                }
                R.id.tv_focus_on -> {
                    //关注
                    showLoading()
                    // Same toggle as the like button, keyed on isConcern and sent for the post's
                    // creator rather than for the post.
                    if (contentListBean.isConcern == 0) {
                        circleInfoViewModel.postConcernUser(contentListBean.creator)
                    } else {
                        circleInfoViewModel.postCancelConcernUser(contentListBean.creator)
                    }
                }
            }
        }

        // The add button opens the screen for creating a new post.
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //新增
                AddActivityCommunicationActivity.start(requireContext())
            }
        })
    }

    override fun observeData() {
        // Bound to viewLifecycleOwner, while the other observers below are bound to the fragment
        // itself.
        huoDongViewModel.communicationListLiveData.observe(viewLifecycleOwner, object : Observer<ListDataUiState<TfContentList>> {
            override fun onChanged(listState: ListDataUiState<TfContentList>) {
                dismissLoading()
                // The refresh spinner is stopped for every result, successful or not.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setRefreshing(false)

                contentList = listState.listData

                loadListData(
                    listState,
                    mainAdapter,
                    loadService,
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                )
            }
        })

        circleInfoViewModel.concernUserLiveData.observe(this, object : Observer<UpdateUiState<String>> {
            override fun onChanged(result: UpdateUiState<String>) {
                dismissLoading()
                if (result.isSuccess) {
                    // Following applies to a user, so every loaded post by the same creator is
                    // marked. If rows 0 and 3 share a creator and row 3 was tapped, both get
                    // isConcern 1.
                    for (bean in contentList) {
                        if (bean.creator == contentList[currentPosition].creator) {
                            bean.isConcern = 1
                        }
                    }
                    // Passing the whole list back redraws every row, so all posts by that creator
                    // update together.
                    mainAdapter.setList(contentList)
                } else PromptHelper.instance.showToast(result.errorMsg)
            }
        })

        circleInfoViewModel.cancelConcernUserLiveData.observe(this, object : Observer<UpdateUiState<String>> {
            override fun onChanged(result: UpdateUiState<String>) {
                dismissLoading()
                if (result.isSuccess) {
                    // Mirrors the follow observer: every post whose creator matches the tapped
                    // row's creator is set back to 0.
                    for (bean in contentList) {
                        if (bean.creator == contentList[currentPosition].creator) {
                            bean.isConcern = 0
                        }
                    }
                    mainAdapter.setList(contentList)
                } else PromptHelper.instance.showToast(result.errorMsg)
            }
        })

        circleInfoViewModel.likeContentLiveData.observe(this, object : Observer<UpdateUiState<String>> {
            override fun onChanged(result: UpdateUiState<String>) {
                dismissLoading()
                if (result.isSuccess) {
                    // Only the tapped post changes; the count moves by one to match the
                    // server-side toggle.
                    contentList[currentPosition].isLike = 1
                    contentList[currentPosition].likeCount += 1
                    mainAdapter.setList(contentList)
                } else PromptHelper.instance.showToast(result.errorMsg)
            }
        })
        circleInfoViewModel.cancelLikeContentLiveData.observe(this, object : Observer<UpdateUiState<String>> {
            override fun onChanged(result: UpdateUiState<String>) {
                dismissLoading()
                if (result.isSuccess) {
                    Log.e("http", "circleListData.size:" + contentList.size)
                    contentList[currentPosition].isLike = 0
                    // Undoes the like locally. For example, likeCount 6 with isLike 1 becomes 5
                    // with isLike 0.
                    contentList[currentPosition].likeCount -= 1
                    mainAdapter.setList(contentList)
                } else PromptHelper.instance.showToast(result.errorMsg)
            }
        })
        //评论列表
        circleInfoViewModel.commentLiveData.observe(this, object : Observer<ListDataUiState<CommentBean>> {
            override fun onChanged(listState: ListDataUiState<CommentBean>) {
                // Only a successful load opens the popup; a failed one shows nothing and does not
                // dismiss the loading dialog.
                if (listState.isSuccess) {
                    val commentList: ArrayList<CommentBean> = listState.listData
                    //显示评论弹框
                    requireActivity().runOnUiThread {
                        val customCommentPopup: CustomCommentPopup = CustomCommentPopup(requireContext(), commentList)
                        customCommentPopup.setBottomOnClickListener(object : CustomCommentPopup.OnCommentSendListener {
                            override fun onSend(commentContent: String) {
                                // Comments that are empty after trimming are not sent. The trimmed
                                // text is sent for the post at currentPosition with type 1.
                                if (commentContent.trim().length > 0) {
                                    circleInfoViewModel.postAddComment(AddCommentRequest(contentList[currentPosition].contentKey, commentContent.trim(), type = 1))
                                }
                            }
                        })
                        XPopup.Builder(requireContext()).asCustom(customCommentPopup).show()
                    }
                }
            }
        })
        circleInfoViewModel.addCommentLiveData.observe(this, object : Observer<UpdateUiState<String>> {
            override fun onChanged(result: UpdateUiState<String>) {
                dismissLoading()
                if (result.isSuccess) {
                    PromptHelper.instance.showToast("评论成功")
                    // After a successful post the comment details are requested again for the same
                    // post, the same call the ll_bottom tap makes.
                    circleInfoViewModel.postGetContentXQ(contentList[currentPosition].contentKey, true)
                } else PromptHelper.instance.showToast(result.errorMsg)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        //注入状态视图
        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipeRefresh)
        // The lambda is the retry action of the state view. It shows the loading state and reloads
        // from the first page.
        loadService = loadServiceInit(swipeRefreshLayout) {
            showLoading(loadService)
            huoDongViewModel.loadEventCommunicationList(true)
        }
        //配置列表
        val recyclerView: SwipeRecyclerView = requireView().findViewById(R.id.recyclerView)
        // A one-column grid gives a single vertical list.
        setupRecyclerView(recyclerView, GridLayoutManager(requireContext(), 1), mainAdapter, false)

        // Load-more passes false, so the view model requests the next page instead of restarting.
        initLoadMore(recyclerView, object : SwipeRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                huoDongViewModel.loadEventCommunicationList(false)
            }
        })

        // Pull-to-refresh restarts from the first page, like the retry action.
        initRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            huoDongViewModel.loadEventCommunicationList(true)
        }

        //标签点击监听
        mainAdapter.setTagClickListener { itemText, itemPosition ->
            if (ClickGuard.isFastClick()) return@setTagClickListener
            // Passes the tag's itemPosition to the detail screen, where an item tap passes the
            // post's sourceKey.
            ActivityCommunicationDetailActivity.start(requireContext(), itemPosition)
        }

    }

    override fun initData() {
        // initListeners runs here rather than in initView, and both it and the first load rely on
        // requireView being available.
        showLoading()
        initListeners()
        huoDongViewModel.loadEventCommunicationList(true)
    }

    override fun getLayoutId() = R.layout.activity_communication_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
