/*
 * Lists trainings, each row showing an enrol button, the title, the date range and a nested list
 * of its courses. Taps on a course go through navigationAction, which the host replaces via
 * setNavigationAction. Taps on the enrol button, title and date are registered as child clicks and
 * reach whatever child click listener the base adapter has been given.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.CoursesBean
import me.gkd.xs.ps.data.model.bean.TrainListResponse

class TrainMainListAdapter(data: ArrayList<TrainListResponse>) :
    BaseQuickAdapter<TrainListResponse, BaseViewHolder>(R.layout.item_train_lisr_head, data) {

    /**
     * Starts as a no-op, so course taps before setNavigationAction do nothing.
     */
    private var navigationAction: (Int, CoursesBean, TrainListResponse, View, Int) -> Unit =
        { _: Int, _: CoursesBean, _: TrainListResponse, _: View, _: Int -> }

    init {
        // These ids are reported through the base adapter's child click listener, not its item
        // click listener.
        addChildClickViewIds(R.id.sign_up_state)
        addChildClickViewIds(R.id.tv_title)
        addChildClickViewIds(R.id.tv_all_time)
        val startGuidance: (ArrayList<CoursesBean>, String, String, Boolean) -> Unit =
            { _: ArrayList<CoursesBean>, _: String, _: String, _: Boolean -> }
    }

    override fun convert(holder: BaseViewHolder, item: TrainListResponse) {
        // Enrolled rows get green text on bg_corner_cef2e0; other rows get white text on
        // bg_save_button.
        holder.setText(R.id.sign_up_state, if (item.enrolled) "已报名" else "报名")
        holder.getView<TextView>(R.id.sign_up_state)
            .setTextColor(
                context.resources.getColor(
                    if (item.enrolled) R.color.color_0BBF62
                    else R.color.white
                )
            )
        holder.getView<TextView>(R.id.sign_up_state).setBackgroundResource(
            if (item.enrolled) R.drawable.bg_corner_cef2e0
            else R.drawable.bg_save_button
        )
        // Hidden entirely when trainMethod is "2", whatever the enrolment.
        holder.setGone(R.id.sign_up_state, item.trainMethod == "2")
        holder.setText(R.id.tv_title, item.trainName)
        holder.setText(R.id.tv_all_time, item.trainStartTime + "-" + item.trainEndTime)
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never keeps the previous training's courses. Nested scrolling is turned off so that the
        // outer list does the scrolling.
        holder.getView<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = TrainMainListChildAdapter(item).apply {
                // Looks up item.courses by the clicked position, so the child rows must follow
                // that list's order.
                this.setOnItemClickListener { _, view, position ->
                    navigationAction(item.trainId,item.courses[position],item,view,position)
                }
            }
        }
    }

    fun setNavigationAction(inputNavigationAction: (Int, CoursesBean, TrainListResponse, View, Int) -> Unit) {
        navigationAction = inputNavigationAction
    }
}
