/*
 * Lists the user's autonomous report records and lets them open one or start a new report. The
 * list is fetched again through RequestOrderViewModel on every onResume. On success, observeData
 * replaces both listData and the adapter's rows, so the empty view and the positions used by item
 * clicks follow the latest response. The start button goes through a confirm dialog before opening
 * AutonomousReportActivity.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_autonomous_list.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.body.AutonomousListResponse
import me.gkd.xs.ps.ui.activity.mine.MyReportActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel

class AutonomousListActivity : BaseActivity<BaseViewModel>() {

    /**
     * Built in initRecyclerView, so initListeners must run after it, as initView does, or
     * setOnItemClickListener would touch an uninitialised lateinit.
     */
    private lateinit var adapter: CommonAdapter<AutonomousListResponse>
    private val viewModel by viewModels<RequestOrderViewModel>()
    /**
     * Replaced on every successful load; item clicks index into it, so it has to hold the same
     * rows the adapter shows.
     */
    private var listData = ArrayList<AutonomousListResponse>()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AutonomousListActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_autonomous_list
    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
        initListeners()
    }

    private fun initRecyclerView() {
        adapter = object :
            CommonAdapter<AutonomousListResponse>(R.layout.item_auton_record, listData) {
            override fun bindItem(holder: BaseViewHolder, data: AutonomousListResponse, position: Int) {
                // Each row shows only the record's creation time followed by a fixed label string.
                holder.setText(R.id.tv_record_time, data.createdTime + " " + getString(R.string.string_record))
            }
        }
        rv_record.layoutManager = LinearLayoutManager(this)
        rv_record.adapter = adapter
    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            // The click is dropped whenever ClickGuard.isFastClick() returns true; the other click
            // handlers here follow the same rule.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            finish()
        }

        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ClickGuard.isFastClick()) return
                MyReportActivity.start(this@AutonomousListActivity, listData[position])
            }
        })

        tv_start_report.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // 确认按钮返回上一页，取消按钮继续上报
            XPopup.Builder(this@AutonomousListActivity)
                .asConfirm(
                    "",
                    getString(R.string.auto_report_remind),
                    getString(R.string.queren_jixushangbao),
                    getString(R.string.back),
                    { finish() }, { AutonomousReportActivity.start(this@AutonomousListActivity) }, false
                )
                .show()
        }
    }

    override fun observeData() {
        viewModel.autonomousList.observe(this) {
            if (it.isSuccess) {
                // A null payload becomes an empty list, so the empty view is shown and no stale
                // rows stay in listData.
                listData = it.data ?: arrayListOf()
                val isEmpty = listData.isEmpty()
                ll_my_report_empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the list's layout space while the empty view is
                // shown.
                rv_record.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                adapter.setNewInstance(it.data)
            } else {
                // On failure only a toast appears, and listData and the shown rows stay as they
                // were.
                showToast(it.errorMsg)
            }
        }
    }

    override fun onResume() {
        // Requesting here rather than once in initView refreshes the list each time the screen
        // returns to the foreground, such as after coming back from a screen opened here.
        viewModel.postAutonomousList()
        super.onResume()
        // Applied on each resume, so the status bar is hidden every time this screen is shown.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .removeSupportAllView()
            .init()
    }
}
