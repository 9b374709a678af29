/*
 * Lets the user pick how long before an event to be reminded, preselects the value passed in, and
 * returns the choice to the caller. The labels in listdata and the minute values in listnum are
 * parallel lists, and selectedIndex points into both. initView must run initAdapter before
 * initListeners, because the listener setup uses the lateinit adapter.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_choose_reminber_time.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.ui.adapter.TimeOptionAdapter

/**
 * 提醒设置
 */
class ChooseReminberTime : BaseActivity<BaseViewModel>() {
    private lateinit var listViewAdapter: TimeOptionAdapter

    /**
     * Index into both listdata and listnum. The adapter's selection listener updates it, and the
     * confirm button reads it.
     */
    private var selectedIndex = 0   // 存放选择的索引


    private var listdata = arrayListOf<String>()
    private var listnum = arrayListOf<Int>()

    /**
     *加载选项
     */
    private fun loadOptions(): List<String> {
        // Order must match listnum below. For example, the fourth label, 1 plus the hours text,
        // maps to 60 minutes.
        val options = arrayOf(
            getString(R.string.donot_remind),
            "10" + getString(R.string.minutes_ago_remind),
            "30" + getString(R.string.minutes_ago_remind),
            "1" + getString(R.string.hours_ago_remind),
            "2" + getString(R.string.hours_ago_remind),
            "3" + getString(R.string.hours_ago_remind),
            "24" + getString(R.string.hours_ago_remind)
        )


        // 初始化 listdata 和 listnum
        listdata = options.filterNotNull().toCollection(ArrayList())
        listnum = arrayListOf(0, 10, 30, 60, 120, 180, 1440)

        return listdata
    }

    // 确定初始选定的选项
    private fun findSelectedIndex(): Int {
        // The caller passes the current reminder in minutes under IsRemind. A value of 30 yields
        // index 2, while a value not in listnum, such as 45, falls back to index 0, the
        // do-not-remind option.
        val timenum = this.intent.getIntExtra("IsRemind", 0)
        for (i in listnum.indices) {
            if (timenum == listnum[i]) {
                return i  // 返回选定的索引
            }
        }
        return 0  // 如果没有找到匹配，则默认为 0
    }

    // 初始化适配器并设置选定的索引
    private fun initAdapter() {
        listViewAdapter = TimeOptionAdapter(loadOptions(), this)
        selectedIndex = findSelectedIndex()
        listViewAdapter.setSelectedIndex(selectedIndex)
        radio_listview.adapter = listViewAdapter
    }

    fun initListeners() {
        tool_bar.setNavigationOnClickListener { finish() }

        // 监听
        listViewAdapter.setOnTimeSelectedListener { index ->
            selectedIndex = index
        }
        tool_bar_right.setOnClickListener {
            val b = Bundle()
            val intent = Intent()
            // Returns both the minutes and the label as strings with result code 1, so the caller
            // reads timenum and timetxt.
            b.putString("timenum", listnum[selectedIndex].toString())
            b.putString("timetxt", listdata[selectedIndex])
            intent.putExtras(b)
            setResult(1, intent)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
        initAdapter()
        initListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_reminber_time
    }
}
