/*
 * Shows a full-width bottom dialog from which the user picks either an interview date or a time
 * slot. With dateType 0 it lists the given dates in a two-column grid. Any other dateType shows
 * three tabs fed by the sw, xw and ws slot lists of the first date. onCreate copies those slot
 * lists and builds the adapter, and onStart then attaches the click handlers, so the adapter must
 * exist before onStart runs. A tap marks one bean selected, redraws the grid and reports the
 * position, the whole date list and the current tab to the listener.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewDateListResponse.ListDataBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class OrderSelectDateBottomDialog : Dialog {

    /**
     * Receives each accepted tap. tabIndex is -1 in date mode and 0, 1 or 2 for the slot tab, and
     * position indexes the list shown on that tab.
     */
    interface OnDateSelectListener {
        fun onDateSelected(
            position: Int,
            dates: MutableList<ListDataBean>,
            tabIndex: Int
        )
    }

    private var selectListener: OnDateSelectListener? = null

    fun setSelectListener(selectListener: OnDateSelectListener) {
        this.selectListener = selectListener
    }

    /**
     * Supplied by the caller and changed in place: taps set isSelect on its beans, so the caller
     * sees the selection through the same objects.
     */
    private var interviewDates: MutableList<ListDataBean>
    private var initialTitle: String
    private var allDates: MutableList<ListDataBean>? = null
    private lateinit var adapter: CommonAdapter<ListDataBean>
    private var title: String = ""
    /**
     * 0 selects date mode; any other value selects slot mode with tabs.
     */
    private var dateType = 0
    /**
     * These lists hold the same bean references as interviewDates[0].sw, xw and ws, in the same
     * order. An adapter position on a tab is therefore also the index into the matching source
     * list, and a selection set through one list is drawn through the other.
     */
    private val swList: MutableList<ListDataBean> = ArrayList()
    private val xwList: MutableList<ListDataBean> = ArrayList()
    private val wsList: MutableList<ListDataBean> = ArrayList()
    /**
     * Holds the active slot tab (0, 1 or 2), or -1 in date mode. The item click handler reads it
     * to pick the source list.
     */
    private var tabIndex = -1

    /**
     * title and dateType default to an empty title and date mode.
     */
    constructor(
        context: Context,
        list: MutableList<ListDataBean>,
        title: String = "",
        dateType: Int = 0
    ) : super(context, R.style.MyDialog) {
        this.interviewDates = list
        this.initialTitle = title
        this.dateType = dateType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_select_bottom)
        // 底部弹出
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ScreenUtils.getScreenWidth()

        allDates = interviewDates
        title = initialTitle
        // Maps dateType to a tab index, e.g. dateType 0 gives -1 (no tab) and dateType 1 gives tab
        // 0.
        tabIndex = dateType - 1

        // 准备各个Tab的数据
        if (interviewDates.isNotEmpty()) {
            swList.addAll(interviewDates[0].sw)
            xwList.addAll(interviewDates[0].xw)
            wsList.addAll(interviewDates[0].ws)
        }

        // Runs after the slot lists are filled, since the empty-state check and the initial list
        // both read swList.
        initViews()
        Log.e("http", "list:" + interviewDates)
    }

    override fun onStart() {
        super.onStart()
        // onStart follows onCreate, so the lateinit adapter is already set when the handlers are
        // attached here.
        bindListeners()
    }

    private fun initViews() {
        // The tab bar container appears only in slot mode.
        findViewById<ConstraintLayout>(R.id.cl_time_quantum).visibility =
            if (dateType == 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = title.trim()

        // 设置适配器
        val dataList = if (dateType == 0) interviewDates else mutableListOf()
        adapter = object : CommonAdapter<ListDataBean>(R.layout.item_order_select_date, dataList) {
            override fun bindItem(
                helper: BaseViewHolder,
                item: ListDataBean,
                position: Int,
            ) {
                // The left cell shows the date in date mode and the range otherwise, e.g. from
                // 09:00 and to 10:00 give 09:00-10:00.
                helper.setText(
                    R.id.tv_left,
                    if (dateType == 0) item.interviewDate else item.from + "-" + item.to
                )
                // The right cell shows the remaining count while restCount parses above zero,
                // otherwise the waiting count. For example, restCount "3" gives "3 slot" in
                // English, and restCount "0" with queueCount "2" gives "2 alternate". toInt throws
                // if restCount is not a whole number.
                if (LanguageUtils.getAppContextLanguage().language.startsWith("zh")) {
                    helper.setText(
                        R.id.tv_right,
                        if (item.restCount.toInt() > 0) "剩余" + item.restCount else "候补" + item.queueCount
                    )
                } else {
                    helper.setText(
                        R.id.tv_right,
                        if (item.restCount.toInt() > 0) item.restCount + " slot" else item.queueCount + " alternate"
                    )
                }
                // A positive flag marks the item as full and takes precedence over isSelect, so a
                // full item never shows the selected style.
                if (item.flag > 0) {
                    helper.getView<TextView>(R.id.tv_left)
                        .setBackgroundResource(R.drawable.bg_tv_left_full)
                    helper.getView<TextView>(R.id.tv_left)
                        .setTextColor(context.resources.getColor(R.color.backgrounGrey))
                    helper.getView<TextView>(R.id.tv_right)
                        .setBackgroundResource(R.drawable.bg_tv_right_full)
                    helper.getView<TextView>(R.id.tv_right)
                        .setTextColor(context.resources.getColor(R.color.white))
                } else {
                    if (item.isSelect) {
                        helper.getView<TextView>(R.id.tv_left)
                            .setBackgroundResource(R.drawable.bg_tv_left_select)
                        helper.getView<TextView>(R.id.tv_left)
                            .setTextColor(context.resources.getColor(R.color.white))
                        helper.getView<TextView>(R.id.tv_right)
                            .setBackgroundResource(R.drawable.bg_tv_right_select)
                        helper.getView<TextView>(R.id.tv_right)
                            .setTextColor(context.resources.getColor(R.color.white))
                    } else {
                        helper.getView<TextView>(R.id.tv_left)
                            .setBackgroundResource(R.drawable.bg_tv_left_default)
                        helper.getView<TextView>(R.id.tv_left)
                            .setTextColor(context.resources.getColor(R.color.color_aaa))
                        helper.getView<TextView>(R.id.tv_right)
                            .setBackgroundResource(R.drawable.bg_tv_right_default)
                        helper.getView<TextView>(R.id.tv_right)
                            .setTextColor(context.resources.getColor(R.color.color_aaa))
                    }
                }
            }
        }

        // 设置RecyclerView
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            // Two items per row.
            layoutManager = GridLayoutManager(this@OrderSelectDateBottomDialog.context, 2)
            adapter = this@OrderSelectDateBottomDialog.adapter
        }

        // 显示空状态
        findViewById<TextView>(R.id.tv_empty).visibility =
            if ((dateType == 0 && interviewDates.isEmpty()) || (dateType == 1 && swList.isEmpty())) View.VISIBLE else View.INVISIBLE

        // 初始化数据
        adapter.setList(if (dateType == 0) interviewDates else swList)
        // At this point the empty label shows only for an empty date list or, when dateType is 1,
        // an empty sw list. Other dateType values leave it hidden.
        adapter.notifyDataSetChanged()
    }

    private fun bindListeners() {
        // 日期点击事件
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // 清除所有选择
                interviewDates.forEach { it.isSelect = false }
                // In date mode only one date stays selected: every bean is cleared before the
                // tapped one is set.
                if (dateType == 0) {
                    interviewDates.forEach { it.isSelect = false }
                    interviewDates[position].isSelect = true
                } else {
                    // In slot mode, a tap on an item whose flag equals 1 returns early, so neither
                    // the redraw nor the listener runs. Otherwise selections are cleared across
                    // all three tabs, so one slot of the first date at most is selected. A
                    // tabIndex outside 0 to 2 selects nothing but still redraws and notifies.
                    when (tabIndex) {
                        0 -> { // 上午
                            if (interviewDates[0].sw[position].flag == 1) return
                            clearSelections()
                            interviewDates[0].sw[position].isSelect = true
                        }
                        1 -> { // 下午
                            if (interviewDates[0].xw[position].flag == 1) return
                            clearSelections()
                            interviewDates[0].xw[position].isSelect = true
                        }
                        2 -> { // 晚上
                            if (interviewDates[0].ws[position].flag == 1) return
                            clearSelections()
                            interviewDates[0].ws[position].isSelect = true
                        }
                    }
                }
                // Redraws so the isSelect changes made on the shared beans show in the current
                // list.
                adapter.notifyDataSetChanged()
                // position is relative to the list on screen, e.g. the second item on tab 1
                // reports position 1 and tabIndex 1. The listener gets the full interviewDates so
                // it can read the chosen bean itself.
                selectListener?.onDateSelected(position, interviewDates, tabIndex)
            }
        })

        // 标签点击事件
        findViewById<TextView>(R.id.tv_sw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each tab handler swaps the adapter to that tab's list, moves the indicator under
                // the tab and shows the empty label when the list has no items. The xw and ws
                // handlers below follow the same pattern.
                tabIndex = 0
                adapter.setList(swList)
                adapter.notifyDataSetChanged()
                findViewById<View>(R.id.v_sw).visibility = View.VISIBLE
                findViewById<View>(R.id.v_xw).visibility = View.INVISIBLE
                findViewById<View>(R.id.v_ws).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_empty).visibility =
                    if (swList.size > 0) View.GONE else View.VISIBLE
            }
        })

        findViewById<TextView>(R.id.tv_xw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabIndex = 1
                adapter.setList(xwList)
                adapter.notifyDataSetChanged()
                findViewById<View>(R.id.v_xw).visibility = View.VISIBLE
                findViewById<View>(R.id.v_sw).visibility = View.INVISIBLE
                findViewById<View>(R.id.v_ws).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_empty).visibility =
                    if (xwList.size > 0) View.GONE else View.VISIBLE
            }
        })

        findViewById<TextView>(R.id.tv_ws).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabIndex = 2
                adapter.setList(wsList)
                adapter.notifyDataSetChanged()
                findViewById<View>(R.id.v_ws).visibility = View.VISIBLE
                findViewById<View>(R.id.v_sw).visibility = View.INVISIBLE
                findViewById<View>(R.id.v_xw).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_empty).visibility =
                    if (wsList.size > 0) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Clears isSelect on every slot of the first date across all three tabs. It needs
     * interviewDates to be non-empty, which holds whenever a slot tab has an item to tap.
     */
    private fun clearSelections() {
        interviewDates[0].sw.forEach { it.isSelect = false }
        interviewDates[0].xw.forEach { it.isSelect = false }
        interviewDates[0].ws.forEach { it.isSelect = false }
    }

    override fun show() {
        super.show()
    }
}
