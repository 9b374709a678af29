/*
 * Binds training-detail courses to rows with a cover, a name and a description.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.TrainDetailCoursesBean

class CourseDetailTrainAdapter(data: MutableList<TrainDetailCoursesBean>)
    : BaseQuickAdapter<TrainDetailCoursesBean, BaseViewHolder>(R.layout.item_train_main_list_child, data) {

    override fun convert(holder: BaseViewHolder, item: TrainDetailCoursesBean) {
        // Only a courseId of exactly -999 hides ll_class. Every other id shows it, which also
        // restores recycled rows that were hidden.
        holder.getView<View>(R.id.ll_class).visibility = if(item.courseId==-999) View.GONE else View.VISIBLE
        GlideUtil.loadTopBanner(context,item.courseCover,holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, item.courseName)
        holder.setText(R.id.tv_topic, item.courseDescription)
    }
}
