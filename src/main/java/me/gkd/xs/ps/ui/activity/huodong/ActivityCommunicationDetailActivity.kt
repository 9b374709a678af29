/*
 * Shows one event communication in detail: a header view with cover images, a subject and visit
 * and comment counts, above a paged list of content items. The source key comes from the launching
 * Intent and goes into every RequestHuoDongViewModel.loadEventCommunication call, with true for a
 * fresh load and false for the next page. The first load does not start in initView. It is posted
 * from onResume with a 300 ms delay, and only on the first start. That load inflates the header,
 * wires the click handlers and begins watching network state. Two LiveData streams answer it: one
 * fills the header, the other feeds the list.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_communication_detail.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.manager.NetworkStateManager
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationResponse
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongCommunicationMainItemAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class ActivityCommunicationDetailActivity : BaseActivity<BaseViewModel>() {
    private lateinit var loadService: LoadService<Any>
    private lateinit var headView: View
    /**
     * Stays 0 until initView reads the Intent extra.
     */
    private var sourceKey=0
    override fun getLayoutId()=R.layout.activity_communication_detail

    private val viewModel: RequestHuoDongViewModel by viewModels()
    private val adapter:HuoDongCommunicationMainItemAdapter by lazy { HuoDongCommunicationMainItemAdapter(arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        sourceKey=getSourceKey(intent)
        //状态页管理类
        loadService = loadServiceInit(swipeRefresh) {
                loadService.showLoading()
                viewModel.loadEventCommunication(true,sourceKey)
            }
        //设置recyclerView
        recyclerView.setupRecyclerView(GridLayoutManager(this,1),adapter)
        // Passing false asks for the next page instead of restarting the list.
        recyclerView.initLoadMore{
            //加载更多
            viewModel.loadEventCommunication(false,sourceKey)
        }
        swipeRefresh.initRefresh {
            //刷新
            viewModel.loadEventCommunication(true,sourceKey)
        }
    }
    /**
     * Holds the delayed first load, so pending work can be cleared before a new post.
     */
    private val handler = Handler()
    /**
     * Stays true until the delayed load runs, so later resumes skip loading and the network
     * observer ignores changes until then.
     */
    private var isFirstStart = true
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            // 隐藏状态栏和导航栏
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
        loadOnStart()
    }
    /**
     * 加载（倒计时，返回结果，网络状态）
     */
    private fun loadOnStart() {
        // Loading only happens when the lifecycle reports STARTED while onResume runs and nothing
        // has loaded yet.
        if (lifecycle.currentState==Lifecycle.State.STARTED&&isFirstStart) {
            // Clearing pending callbacks means repeated resumes within the 300 ms leave only one
            // scheduled load.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                //加载数据
                loadData()
                //网络监听
                NetworkStateManager.instance.mNetworkStateCallback.observeInActivity(this, Observer {
                    if (!isFirstStart) {
                        //不是第一次启动，网络变化
                        onNetworkStateChanged(it)
                    }
                })
                // Cleared only after the load and the observer are set up, so header inflation and
                // listener wiring happen once.
                isFirstStart = false
            }, 300L)
        }
    }
    /**
     * 加载数据
     */
    private fun loadData(){
        showLoading()
        initHeadView()
        initClickListeners()
        viewModel.loadEventCommunication(true,sourceKey)
    }
    private fun initHeadView(){
        headView = LayoutInflater.from(this).inflate(
            R.layout.head_event_communication_detail,
            null
        )
        // Runs once per activity because loadData runs only on the first start. Each extra call
        // would add another header.
        recyclerView.addHeaderView(headView)
    }
    /**
     * 绑定头部布局数据
     */
    private fun bindHeadData(data:GetEventCommunicationResponse){
        // The same cover path fills both the top banner and the cover image.
        GlideUtil.loadTopBanner(this,data.coverPath,headView.findViewById(R.id.iv_top))
        GlideUtil.loadTopBanner(this,data.coverPath,headView.findViewById(R.id.iv_cover))
        headView.findViewById<TextView>(R.id.tv_tag).text=data.subject
        headView.findViewById<TextView>(R.id.tv_browse_num).text="浏览数${data.visitCount}"
        headView.findViewById<TextView>(R.id.tv_comment_num).text="评论数${data.commentCount}"
    }
    /**
     * 初始化点击事件
     */
    private fun initClickListeners(){
        adapter.setOnItemClickListener{ adapter, view, position ->
            //暂无操作
        }
        //设置返回按钮点击事件
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener{
            //返回按钮事件
            finish()
        }

    }
    override fun observeData() {
        viewModel.communicationLiveData.observe(this, Observer {
            // Every header response clears the loading dialog and the refresh spinner, whether it
            // succeeded or failed.
            dismissLoading()
            swipeRefresh.isRefreshing = false
            // Assumes a successful result carries non-null data, because the !! below throws
            // otherwise.
            if (it.isSuccess) {
                //获取数据成功
                bindHeadData(it.data!!)
            } else {
                showToast(this, it.errorMsg)
            }
        })
        viewModel.communicationContentLiveData.observe(this, Observer {
            dismissLoading()
            swipeRefresh.isRefreshing = false
            // Paging, empty and error states are handed to loadListData together with the adapter,
            // the state page and both views.
            loadListData(it,adapter,loadService,recyclerView,swipeRefresh)
        })
    }
    companion object{
        /**
         * Stores sourceKey under SOURCE_KEY, where getSourceKey reads it back in initView.
         */
        fun start(context: Context,sourceKey:Int){
            val intent = Intent(context, ActivityCommunicationDetailActivity::class.java)
            intent.putExtra(SOURCE_KEY,sourceKey)
            context.startActivity(intent)
        }
        const val SOURCE_KEY="SourceKey"
        /**
         * Returns 0 when the Intent has no key.
         */
        fun getSourceKey(intent: Intent)=intent.getIntExtra(SOURCE_KEY, 0)

    }
}
