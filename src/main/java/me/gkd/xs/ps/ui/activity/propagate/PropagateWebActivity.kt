/*
 * Shows one propagate material as a web page inside an AgentWeb view, with a like toggle and a
 * paged comment list. launch stores the material key in the intent, and initView reads it back,
 * prepares the web view, requests the details and wires up the comment list, refresh and
 * load-more. observeData reacts to four view-model results: details load the page URL and title, a
 * like result flips the stored isLiked flag, comment pages feed the adapter, and a posted comment
 * reloads the list from the start. Every comment request passes the literal type 3 together with
 * the material key.
 */
package me.gkd.xs.ps.ui.activity.propagate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener

import kotlinx.android.synthetic.main.activity_propagate_web.*

import me.gkd.xs.ps.R
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsResponse
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongClassCommentAdapter
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongEventCommentAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel
import me.gkd.xs.ps.viewmodel.request.RequestPropagateViewModel

class PropagateWebActivity : BaseActivity<BaseViewModel>() {
    companion object {
        private const val MaterialKey = "materialKey"

        /**
         * Starts the screen for one material, passing the key as an Int extra under MaterialKey.
         */
        fun launch(context: Context, materialKey: Int) {
            context.startActivity(Intent(context, PropagateWebActivity::class.java).apply {
                putExtra(MaterialKey, materialKey)
            })
        }

        /**
         * Returns 0 when the intent has no key, so a screen opened without launch() requests
         * material 0.
         */
        fun parseMaterialKey(intent: Intent): Int{
            return intent.getIntExtra(MaterialKey,0)
        }
    }
    private val propagateViewModel by this.viewModels<RequestPropagateViewModel>()
    private val huoDongViewModel by this.viewModels<RequestHuoDongViewModel>()
    private val circleInfoViewModel by this.viewModels<RequestCircleInfoViewModel>()
    /**
     * Assigned in initView by loadServiceInit around swipeRefresh; its retry callback shows
     * loading and reloads comments from the first page.
     */
    private lateinit var loadService: LoadService<Any>
    private var materialKey: Int = 0
    private val commentAdapter: HuoDongClassCommentAdapter by lazy { HuoDongClassCommentAdapter(arrayListOf()) }
    private val commentChildAdapter: HuoDongEventCommentAdapter by lazy { HuoDongEventCommentAdapter(arrayListOf()) }

    /**
     * Stays null until the details arrive; only preAgentWeb exists before go() loads the material
     * URL.
     */
    private var agentWeb: AgentWeb? = null
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null

    //储存本篇文章的信息
    private var materialDetails: MaterialDetailsResponse = MaterialDetailsResponse()

    override fun getLayoutId(): Int = R.layout.activity_propagate_web

    override fun initView(savedInstanceState: Bundle?) {
        // Read first, because the details request and every comment request use this key.
        materialKey = parseMaterialKey(intent)


        // The details observer dismisses this loading state on either success or failure.
        showLoading()
        // -1 is MATCH_PARENT, so the web view fills webcontent in both directions; ready()
        // prepares it without loading any URL.
        preAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(webcontent, LinearLayout.LayoutParams(-1, -1)) //传入AgentWeb 的父控件
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()

        propagateViewModel.fetchMaterialDetails(materialKey)


        loadService = swipeRefresh.loadServiceInit {
            showLoading(loadService)
            huoDongViewModel.loadComment(materialKey, true,3)

        }
        //初始化recyclerView

        recyclerView.setupRecyclerView(
            GridLayoutManager(this, 1),
            commentAdapter
        )

        // Load-more passes false, while refresh, retry and the comment panel pass true.
        recyclerView.initLoadMore {
            huoDongViewModel.loadComment(materialKey, false,3)
        }



        // Pull-to-refresh starts again from the first page; the comment observer clears
        // isRefreshing.
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = true
            huoDongViewModel.loadComment(materialKey, true,3)
        }

        bindClickListeners()
    }



    private fun showCommentDialog() {
        XPopup.Builder(this).asInputConfirm(
            "",
            "",
            "",
            object : OnInputConfirmListener {
                override fun onConfirm(s: String) {
                    showLoading()
                    // Uses the same type 3 as the comment-loading calls.
                    val type = 3
                    // The input is trimmed but not checked, so empty text is still posted.
                    val commentsRequest = AddCommentRequest(
                        materialKey, s.trim(), type = type
                    )
                    circleInfoViewModel.postAddComment(commentsRequest)
                }
            }
        ).show()

    }

    private fun bindClickListeners() {

        tool_bar.setNavigationOnClickListener { finish() }
        ll_comment.setOnClickListener { showCommentDialog() }
        // Each time the panel opens, the list is reloaded from the first page.
        iv_comment.setOnClickListener {
            cl_comment.visibility = View.VISIBLE
            showLoading()
            huoDongViewModel.loadComment(materialKey, true,3)
        }
        // Tapping the panel background or tv_close hides the panel.
        cl_comment.setOnClickListener { cl_comment.visibility = View.GONE }
        tv_close.setOnClickListener { cl_comment.visibility = View.GONE }

        // Sends the opposite of the current state: isLiked 0 sends "1", and any other value sends
        // "0". The icon changes only after likesCountResult reports success.
        iv_like.setOnClickListener {
            showLoading()
            propagateViewModel.postLikesCount(
                materialDetails.materialKey,
                if (materialDetails.isLiked == 0) "1" else "0"
            )
        }
        iv_share.setOnClickListener { showToast(this, getString(R.string.coming_soon)) }
    }

    override fun observeData() {
        propagateViewModel.materialDetailsResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                materialDetails = result.data!!
                // Loads the material page into the prepared view; agentWeb remains the handle that
                // onDestroy prefers.
                agentWeb = preAgentWeb?.go(materialDetails.materialPath)
                //初始化其他view
                tool_bar_title.text = materialDetails.materialName
                iv_like.setBackgroundResource(
                    if (materialDetails.isLiked == 0) R.drawable.icon_activity_list_good_default
                    else R.drawable.icon_funny_list_good_select
                )
            } else {
                showToast(this, result.errorMsg)
            }
        }
        propagateViewModel.likesCountResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                // Flips the local flag instead of fetching the details again: 0 becomes 1, and 1
                // or any other value becomes 0, which keeps it in step with the value iv_like
                // sent.
                materialDetails.isLiked = if (materialDetails.isLiked == 0) 1 else 0
                //修改iv_like
                iv_like.setBackgroundResource(
                    if (materialDetails.isLiked == 0) R.drawable.icon_activity_list_good_default
                    else R.drawable.icon_funny_list_good_select
                )
            } else showToast(this, result.errorMsg)
        }

        huoDongViewModel.commentLiveData.observe(this,
            Observer {
                dismissLoading()
                swipeRefresh.isRefreshing = false
                loadService.showSuccess()
                // Passes the page result to the shared helper, which fills commentAdapter and
                // updates loadService, the list and the refresh state.
                loadListData(
                    it,
                    commentAdapter,
                    loadService,
                    recyclerView,
                    swipeRefresh

                )
            })

        circleInfoViewModel.addCommentLiveData.observe(this, Observer { result ->
            dismissLoading()
            if (result.isSuccess) {
                // Reloads from the first page so the new comment appears in the list.
                huoDongViewModel.loadComment(materialKey, true,3)
            } else showToast(this, result.errorMsg)
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // agentWeb stays null if the details never arrived, so the prepared web view is torn down instead.
        (agentWeb ?: preAgentWeb?.get())?.webLifeCycle?.onDestroy()

    }

    /**
     * The status bar is styled again on every resume, not only once at creation.
     */
    override fun onResume() {
        super.onResume()
        //沉浸状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
    }
}
