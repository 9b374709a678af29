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
    /**
     * Registering iv_message sends taps on that child view to the child-click listener instead of
     * the row click.
     */
    init {
        addChildClickViewIds(R.id.iv_message)
    }

    override fun convert(holder: BaseViewHolder, item: TeacherBean) {
        // Only an exact "女" selects "1". Every other value, including null or blank, falls through
        // to "0".
        if (item.sex == "女") {
            GlideUtil.loadAvatarBySex(
                context,
                item.zHeadPhotoURL,
                "1",
                holder.getView<ImageView>(2131296907)
            )

        } else {
            GlideUtil.loadAvatarBySex(
                context,
                item.zHeadPhotoURL,
                "0",
                holder.getView<ImageView>(2131296907)
            )
        }

        // INVISIBLE rather than GONE keeps the role view's space, so the row layout does not shift
        // when roleName is missing.
        if (item.roleName.isNullOrEmpty()) {
            holder.getView<TextView>(2131298028).visibility = View.INVISIBLE
        }else{
            holder.getView<TextView>(2131298028).visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_name, item.realName)
        holder.setText(2131298028, item.roleName)
        holder.setText(2131297966, item.campus)
        // Resume and expertise get the same leading spaces in both branches, so the placeholder
        // and real text start at the same offset.
        if (item.individualResume.isNullOrEmpty()) {
            holder.setText(
                2131297899, "                     " + AndroidResources.getString(
                    R.string.has_not_been_filled_out_yet
                )
            )
        } else {
            holder.setText(2131297899, "                     " + item.individualResume)
        }
        if (item.expertise.isNullOrEmpty()) {
            holder.setText(
                2131297727,
                "                     " + AndroidResources.getString(R.string.has_not_been_filled_out_yet)
            )
        } else {
            holder.setText(2131297727, "                     " + item.expertise)
        }

    }


}
