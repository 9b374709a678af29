/*
 * Binds each course in a training list response to one list row, filling its cover image, title
 * and description. The response's single trainMethod value picks the mode label and the hours text
 * for every row at once.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.CoursesBean
import me.gkd.xs.ps.data.model.bean.TrainListResponse

class TrainMainListChildAdapter(private val datas: TrainListResponse) :
    BaseQuickAdapter<CoursesBean, BaseViewHolder>(
        R.layout.item_train_main_list_child,
        datas.courses
    ) {


    override fun convert(holder: BaseViewHolder, item: CoursesBean) {
        GlideUtil.loadTopBanner(
            context,
            item.courseCover,
            holder.getView<ImageView>(R.id.aiv_img)
        )
        holder.setText(R.id.tv_title, item.courseName)
        holder.setText(R.id.tv_content, item.courseDescription)
        // A trainMethod of exactly "1" shows 线上 (online); any other value, null included, shows 线下
        // (offline).
        holder.setText(R.id.stv_line_on, if (datas.trainMethod == "1") "线上" else "线下")
        // Hours appear only for method "1": for example, hours 3 gives "3课时". Other rows get an
        // empty string, so no old text is left in the view.
        holder.setText(R.id.stv_course_hour, if (datas.trainMethod == "1") "${item.hours}课时" else "")
    }

}
