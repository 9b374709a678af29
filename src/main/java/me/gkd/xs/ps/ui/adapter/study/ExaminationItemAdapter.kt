/*
 * Binds a course with its exam state: cover, name, studied hours, a status text and an exam
 * button. examStatus drives three things together: whether the button shows, its label and the
 * colour of the status text.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.Course

class ExaminationItemAdapter protected constructor() : BaseQuickAdapter<Course, BaseViewHolder> (0,null){

    override fun convert(holder: BaseViewHolder, item: Course) {
        GlideUtil.loadTopBanner(context,item.courseCover,holder.getView(R.id.iv_item_cover))
        holder.setText(R.id.tv_item_title, item.courseName)
        holder.setText(R.id.tv_hour_start, "课时:" + item.hours+"/")
        holder.setText(R.id.tv_hour_end, item.studyHours.toString()+"(已学)")
        holder.setText(R.id.tv_status, item.examStatusCn)
        // The button shows for status 4 and 5 only. Status 4 labels it "去考试" (take exam) and 5
        // labels it "重考" (retake). Other statuses get an empty label while the button is hidden.
        holder.getView<View>(R.id.tv_item_button).visibility = if (item.examStatus == 4 || item.examStatus == 5) View.VISIBLE else View.GONE
        holder.setText(
            R.id.tv_item_button,
            when (item.examStatus) {
                5 -> "重考"
                4 -> "去考试"
                else -> ""
            }
        )
            // Statuses 4 and 6 colour the status text baseColor, 5 gives chinaHoliDay and anything
            // else color_848484. For example, status 6 gives a baseColor status and no button.
            holder.getView<TextView>(R.id.tv_status).setTextColor(
            context.resources.getColor(
                when (item.examStatus) {
                    4 -> {
                        R.color.baseColor
                    }

                    5 -> {
                        R.color.chinaHoliDay
                    }

                    6 -> {
                        R.color.baseColor
                    }

                    else -> {
                        R.color.color_848484
                    }
                }
            )
        )
    }


}
