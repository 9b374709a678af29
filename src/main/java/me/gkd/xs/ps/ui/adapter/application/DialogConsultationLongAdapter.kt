/*
 * Shows next week's schedule with one row per day. Each row has a date heading and a nested
 * two-column grid of time slots backed by DialogConsultationLongChildAdapter. A slot tap passes
 * the TimeListBean and the tapped view to navigationAction, which does nothing until
 * setNavigationAction replaces it.
 */
package me.gkd.xs.ps.ui.adapter.application

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleResponse
import me.gkd.xs.ps.data.model.bean.body.application.TimeListBean

class DialogConsultationLongAdapter(data: ArrayList<GetNextWeekScheduleResponse>) :
    BaseQuickAdapter<GetNextWeekScheduleResponse, BaseViewHolder>(
        R.layout.item_dialog_consultation_long,
        data
    ) {


    /**
     * The click lambda reads this field when the tap happens, not when the row is bound, so a
     * replacement set after binding still applies to later taps.
     */
    private var navigationAction: (TimeListBean, View) -> Unit = { _, _ -> }


    override fun convert(holder: BaseViewHolder, item: GetNextWeekScheduleResponse) {

        // day must have at least 10 characters, or substring throws. Its first 10 characters are
        // what DateUtil.formatMonthDayWeek receives for the heading.
        val substring =item.day.substring(0, 10)
        Log.e("dev",substring )

        val substring2 =item.day.substring(0, 10)

        holder.setText(R.id.tv_time,DateUtil.formatMonthDayWeek(substring2))


        holder.getView<RecyclerView>(R.id.rv_)
            .let { rvCourse ->
                rvCourse.apply {
                    // These settings are reapplied on each bind to the recycled inner list. Nested
                    // scrolling is off so the inner grid does not scroll on its own inside the
                    // outer list.
                    layoutManager =
                        GridLayoutManager(context, 2)
                    setHasFixedSize(true)
                    isNestedScrollingEnabled =
                        false
                }

                // A new child adapter is built on every bind. The cast fails if timeList is not an
                // ArrayList, and click index i maps back into item.timeList.
                DialogConsultationLongChildAdapter(item.timeList as ArrayList<TimeListBean>).apply {

                    setOnItemClickListener{adapter, view, i ->
                        navigationAction(item.timeList[i], view)
                    }
                }.let { rvCourse.setAdapter(it) }
            }
    }

    /**
     * Replaces the slot-tap handler used by every row, including rows already bound.
     */
    fun setNavigationAction(inputNavigationAction: (TimeListBean, View) -> Unit) {
        navigationAction = inputNavigationAction
    }
}
