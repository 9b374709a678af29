/*
 * Shows teachers as item_teacher rows, each with an avatar chosen by sex, name, role tag, campus
 * and two text blocks. The message icon is registered as a child click view, so a tap on it
 * reaches the host's child click listener rather than the row click listener.
 */
package me.gkd.xs.ps.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.home.TeacherBean

class TeacherListAdapter(data: MutableList<TeacherBean>) : BaseQuickAdapter<TeacherBean, BaseViewHolder>(
    R.layout.item_teacher, data
) {
    init {
        addChildClickViewIds(R.id.iv_message)
    }

    override fun convert(holder: BaseViewHolder, item: TeacherBean) {
        // Only the exact value "女" passes "1" to the avatar loader; any other value, null
        // included, passes "0".
        if (item.sex == "女") {
            GlideUtil.loadAvatarBySex(
                context,
                item.zHeadPhotoURL,
                "1",
                holder.getView<ImageView>(R.id.iv_head_photo)
            )

        } else {
            GlideUtil.loadAvatarBySex(
                context,
                item.zHeadPhotoURL,
                "0",
                holder.getView<ImageView>(R.id.iv_head_photo)
            )
        }

        // The tag is hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
        // Both branches set visibility because recycled rows keep whatever the previous item set.
        if (item.roleName.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_tip).visibility = View.INVISIBLE
        }else{
            holder.getView<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_name, item.realName)
        holder.setText(R.id.tv_tip, item.roleName)
        holder.setText(R.id.tv_school, item.campus)
        // Both text blocks get the same fixed run of leading spaces. A null or empty value is
        // replaced by the has_not_been_filled_out_yet string, and this check repeats for expertise
        // below.
        if (item.individualResume.isNullOrEmpty()) {
            holder.setText(
                R.id.tv_person_content, "                     " + AndroidResources.getString(
                    R.string.has_not_been_filled_out_yet
                )
            )
        } else {
            holder.setText(R.id.tv_person_content, "                     " + item.individualResume)
        }
        if (item.expertise.isNullOrEmpty()) {
            holder.setText(
                R.id.tv_consult_content,
                "                     " + AndroidResources.getString(R.string.has_not_been_filled_out_yet)
            )
        } else {
            holder.setText(R.id.tv_consult_content, "                     " + item.expertise)
        }

    }


}
