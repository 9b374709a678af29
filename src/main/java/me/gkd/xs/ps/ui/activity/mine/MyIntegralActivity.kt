/*
 * Shows the user's points total and a paged list of point records, and opens a share screen with
 * the latest totals. Every request calls viewModel.getUserPoints with the same model list: true on
 * the first load, on retry and on pull-to-refresh, and false from load-more. Two LiveData streams
 * answer: pointsPageResult feeds the list through loadListData, and pointsResult sets the total
 * and keeps the response for sharing.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_my_integral.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsResponse
import me.gkd.xs.ps.ui.adapter.mine.MineIntegralListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

/**
 * 我的积分
 */
class MyIntegralActivity : BaseActivity<BaseViewModel>() {

    private lateinit var loadService: LoadService<Any>
    /**
     * Obtained through viewModels(), so it lives as long as this activity and is separate from the
     * BaseActivity type argument.
     */
    private val viewModel: RequestMineViewModel by viewModels()
    private val adapter by lazy { MineIntegralListAdapter(arrayListOf()) }
    /**
     * initView sets this to ["edu"] before any request, so the empty default is never sent.
     */
    private var getPointsModelList = arrayListOf<String>()
    /**
     * Stays a default-constructed response until pointsResult succeeds, so a share tap before then
     * passes that default.
     */
    private var pointsResponse = GetUserPointsResponse()

    companion object {
        fun start(context: Context) {
            Intent(context, MyIntegralActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_integral

    override fun initView(savedInstanceState: Bundle?) {
        getPointsModelList = arrayListOf("edu")

        // Retry callback: shows the load service's loading state and reloads from the start.
        loadService = swipeRefresh.loadServiceInit {
            showLoading(loadService)
            viewModel.getUserPoints(getPointsModelList, true)
        }

        recyclerView.setupRecyclerView(GridLayoutManager(this, 1), adapter)
        // Only load-more passes false; every other call here passes true.
        recyclerView.initLoadMore {
            viewModel.getUserPoints(getPointsModelList, false)
        }

        swipeRefresh.initRefresh {
            viewModel.getUserPoints(getPointsModelList, true)
        }

        showLoading()
        viewModel.getUserPoints(getPointsModelList, true)

        setListeners()
    }

    private fun setListeners() {
        iv_back.setOnClickListener {
            finish()
        }

        ll_share_integral.setOnClickListener {
            // The response travels as a JSON string extra, and
            // MyIntegralShareActivity.getPointsFromIntent parses it back.
            MyIntegralShareActivity.start(this, Gson().toJson(pointsResponse))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the bars are hidden again after returning from another
        // screen.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
    }

    override fun observeData() {
        viewModel.pointsPageResult.observe(this) {
            dismissLoading()
            // Both streams stop the refresh spinner, whichever answers first.
            swipeRefresh.isRefreshing = false
            loadListData(
                it,
                adapter,
                loadService,
                recyclerView,
                swipeRefresh
            )
        }

        viewModel.pointsResult.observe(this) {
            dismissLoading()
            swipeRefresh.isRefreshing = false
            if (it.isSuccess) {
                // Assumes data is non-null on success; the !! throws otherwise.
                pointsResponse = it.data!!
                tv_integral.text = it.data!!.totalPoints.toString()
            } else showToast(this, it.errorMsg)
        }
    }

}
