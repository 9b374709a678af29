/*
 * Binds teacher cards from TeachersBean: a circular avatar from zHeadPhotoURL, the name, the
 * qualification, the expertise, and the specialty followed by the resume.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.TeachersBean

class TrainClassTeacherAdapter(data: MutableList<TeachersBean>) :
    BaseQuickAdapter<TeachersBean, BaseViewHolder>(R.layout.item_teacher, data) {


    override fun convert(holder: BaseViewHolder, item: TeachersBean) {
        // The become-teacher block is hidden on every row.
        holder.getView<View>(R.id.rl_become_teacher).visibility = View.GONE
        GlideUtil.loadCircleAvatar(context, item.zHeadPhotoURL, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.realName)
        holder.setText(R.id.tv_teacher_post, item.zVocaQualification)
        // Both texts start with the same run of spaces, which indents their first line.
        holder.setText(R.id.tv_who, "                 " + item.expertise)
        holder.setText(R.id.tv_teaching_introduction, "                 " + item.specialty + " ${item.individualResume}")
    }
}
