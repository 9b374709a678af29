/*
 * Binds the courses nested inside each training row of ExamMainListAdapter, using the same row
 * layout as CourseDetailTrainAdapter.
 */
package me.gkd.xs.ps.ui.adapter.study

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.Course

class ExamMainListChildAdapter(datas: MutableList<Course>) : BaseQuickAdapter<Course, BaseViewHolder>(
    R.layout.item_train_main_list_child, datas) {

    override fun convert(holder: BaseViewHolder, item: Course) {
        GlideUtil.loadTopBanner(context,item.courseCover,holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, item.courseName)
        // The two hour fields read together. For example, hours 8 and studyHours 3 give "课时: 8/"
        // and "3(已学)", meaning 8 hours in total with 3 studied.
        holder.setText(R.id.stv_line_on, "课时: ${item.hours}/")
        holder.setTextColor(R.id.stv_line_on, context.resources.getColor(R.color.black_33))
        holder.setText(R.id.stv_line_end, "${item.studyHours}(已学)")
        holder.setTextColor(R.id.stv_line_end, context.resources.getColor(R.color.color_a3d693))
        // tv_topic reads "已学完" (finished) only when canExam is true, and it is emptied otherwise.
        holder.setText(R.id.tv_topic, if (item.canExam) "已学完" else "")
        holder.setTextColor(R.id.tv_topic, context.resources.getColor(R.color.color_a3d693))
    }
}
