/*
 * Shows a calendar above a list of agendas grouped by start time, and gets all its data through
 * RequestHomeViewModel. On start, initCalendar shows a loading indicator and requests the full
 * agenda list. That result fills the list with today's agendas and marks agenda dates on the
 * calendar. Choosing a date on the calendar queries that date, and the result replaces only the
 * list. Both results pass through groupAgendasByTime, and each observer dismisses the loading
 * indicator on success or failure.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.gyf.immersionbar.ImmersionBar
import com.necer.painter.InnerPainter
import kotlinx.android.synthetic.main.activity_agenda.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse
import me.gkd.xs.ps.data.model.bean.home.QueryResponse
import me.gkd.xs.ps.ui.adapter.AgendaListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class AgendaActivity : BaseActivity<BaseViewModel>() {
    /**
     * Starts empty and is refilled through setList by both observers; tapping a row opens
     * AgendaDetailActivity with 1 and the tapped item.
     */
    private val agendaListAdapter by lazy { AgendaListAdapter(arrayListOf()) }
    private val viewModel: RequestHomeViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_agenda

    override fun initView(savedInstanceState: Bundle?) {
        val bar = ImmersionBar.with(this)
        bar.statusBarColor(R.color.white)
        bar.statusBarDarkFont(true)
        bar.fitsSystemWindows(true)
        bar.init()
        initCalendar()
        setupToolbar()
        rv_consult_counselor.setupRecyclerView(
            layoutManager = LinearLayoutManager(this@AgendaActivity), adapter = agendaListAdapter, needDivide = false
        )
        rv_consult_counselor.addItemDecoration(SpaceGridItemDecoration(0, ConvertUtils.dp2px(8f)))
        agendaListAdapter.setNavigationAction { item, _ ->
            AgendaDetailActivity.AgendaDetailIntents.start(
                this@AgendaActivity, 1, item
            )
        }
    }

    override fun observeData() {
        viewModel.agendaResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                // The cast assumes a successful agendaResult carries an AgendaListResponse; any
                // other type throws ClassCastException.
                val successData = result.data as AgendaListResponse
                val groupedList = groupAgendasByTime(successData.todayAgenda)
                agendaListAdapter.setList(groupedList)
                // The dates from component1() become calendar markers, which only works while the
                // calendar's painter is an InnerPainter.
                val dates = getAgendaDates(successData.component1())
                (calendar.calendarPainter as InnerPainter).setPointList(dates)
            } else {
                showToast(this@AgendaActivity, result.errorMsg)
            }
        }
        viewModel.queryResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                val successData = result.data as QueryResponse
                // A date query refreshes the list only; the calendar markers keep the dates from
                // the first load.
                agendaListAdapter.setList(groupAgendasByTime(successData.agenda))
            } else {
                showToast(this@AgendaActivity, result.errorMsg)
            }
        }
    }

    private fun initCalendar() {
        showLoading()
        // Each date change writes year and month to the toolbar joined by a dash, without zero
        // padding, then shows loading until queryResult arrives.
        calendar.setOnCalendarChangedListener { baseCalendar, year, month, localDate, dateChangeBehavior ->
            toolbar_title.text = "$year" + "-" + "$month"
            showLoading()
            viewModel.queryAgendaByDate(localDate.toString().trim())
        }
        // The loading shown above is dismissed by the agendaResult observer in observeData.
        viewModel.loadAgendaList()
    }
    fun getAgendaDates(dataList: java.util.ArrayList<AgendaListResponse.agendaDate>): List<String> {
        val dates = ArrayList<String>()
        for (i in dataList.indices) {//通过下标访问集合数组
            dates.add(dataList[i].agendaDate)
        }
        return dates
    }

    /**
     * Groups are created in the order their first agenda appears, and agendas inside a group keep
     * input order. For example, start times 09:00:00, 09:00:30 and 10:00:00 give a group "09:00"
     * with two items and a group "10:00" with one.
     */
    private fun groupAgendasByTime(agendas: java.util.ArrayList<AgendaListResponse.agenda>): ArrayList<AgendaListResponse.timeList> {
        var timeLists: ArrayList<AgendaListResponse.timeList> = arrayListOf()

        for (i in agendas.indices) {
            val timeGroupIndex = findTimeGroupIndex(timeLists, agendas[i].StartTime)
            if (timeGroupIndex >= 0) {
                (timeLists[timeGroupIndex].agendaList as ArrayList).add(agendas[i])
            } else {
                val agendaList = arrayListOf(agendas[i])
                timeLists.add(
                    AgendaListResponse.timeList(
                        agendas[i].StartTime.substring(0, 5), agendaList
                    )
                )
            }
        }
        return timeLists
    }

    // Only a match on the last group counts; in every other case the result is -1.
    private fun findTimeGroupIndex(list: List<AgendaListResponse.timeList>, time: String): Int {
        var groupIndex = -1
        for ((index, item) in list.withIndex()) {
            // Group keys and the compared time both use the first five characters, so a StartTime
            // shorter than five characters throws StringIndexOutOfBoundsException.
            if (item.startTime == time.substring(0, 5)) {
                groupIndex = index
            } else if (index == list.size - 1) {
                groupIndex = -1
            }
        }
        return groupIndex
    }

    fun setupToolbar() {
        tool_bar.setNavigationOnClickListener {
            finish()
        }
    }

    object AgendaLauncher {
        fun start(context: Context) {
            val intent = Intent(context, AgendaActivity::class.java)
            context.startActivity(intent)
        }
    }
}
