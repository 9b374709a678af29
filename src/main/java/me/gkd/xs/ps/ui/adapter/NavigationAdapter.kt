/*
 * Renders one row per day-schedule entry. Each row shows the entry's start time cut to hours and
 * minutes, plus an inner list of that entry's time slots drawn by NavigationChildAdapter. Taps on
 * an inner slot go to the callback given to setNavigationAction, along with the tapped view.
 */
package me.gkd.xs.ps.ui.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import java.util.ArrayList

class NavigationAdapter(data: ArrayList<ScheduleListResponse.DayInfoBean>) :
    BaseQuickAdapter<ScheduleListResponse.DayInfoBean, BaseViewHolder>(
        R.layout.item_consultor_new, data
    ) {
    override fun convert(holder: BaseViewHolder, item: ScheduleListResponse.DayInfoBean) {
        holder.setText(R.id.tv_indeed_data, DateUtil.trimToHourMinute(item.startTime))
        // Each bind installs a new layout manager and child adapter, so a recycled row never keeps
        // the previous entry's slots. Nested scrolling is off so that only the outer list scrolls.
        holder.getView<RecyclerView>(R.id.rv_).run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // The cast needs timeScheduls to be an ArrayList at runtime. The click handler indexes
            // that same list, so inner position 2 maps to item.timeScheduls[2].
            adapter = NavigationChildAdapter(item.timeScheduls as ArrayList<ScheduleListResponse.TimeSchedul>).apply {
                setOnItemClickListener { _, view, position ->
                    navigationAction(item.timeScheduls[position], view)
                }
            }
        }
    }

    /**
     * Slot taps do nothing until setNavigationAction is called. The listener reads this field at
     * tap time, so setting it after rows are bound still takes effect.
     */
    private var navigationAction: (item: ScheduleListResponse.TimeSchedul, view: View) -> Unit =
        { _, _ -> }

    fun setNavigationAction(inputNavigationAction: (item: ScheduleListResponse.TimeSchedul, view: View) -> Unit) {
        this.navigationAction = inputNavigationAction
    }
}
