/*
 * Lists consultation-restriction applications as item_application_record_list rows through
 * CommonAdapter.bindItem. Each row shows the avatar, name, student number and
 * consultingBlacklistCause. consultingBlacklistState picks the status label, its colour and
 * whether the row's button is shown. Taps on that button go to the host through the child click
 * registration in init.
 */
package me.gkd.xs.ps.ui.adapter.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistResponseBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AdapterFragmentRestrictionAdvisoryApplication(data: MutableList<GetConsultingBlacklistResponseBean>) :
    CommonAdapter<GetConsultingBlacklistResponseBean>(R.layout.item_application_record_list, data) {
    init {
        addChildClickViewIds(R.id.tv_button)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        data: GetConsultingBlacklistResponseBean,
        position: Int
    ) {
        GlideUtil.loadCircleAvatar(context, data.zHeadPhotoURL, holder.getView<ImageView>(2131296907))
        holder.setText(R.id.tv_name, data.realName)
        // States 1 to 4 are labelled. For example, state 3 reads "被拒绝", and any value outside 1 to
        // 4 leaves the label empty.
        holder.setText(
            R.id.tv_type,
            when (data.consultingBlacklistState) {
                1 -> "申请中"
                2 -> "申请通过"
                3 -> "被拒绝"
                4 -> "取消申请"

                else -> ""
            }
        )
        holder.setText(R.id.tv_student_num, "学号:" + data.userID)
        holder.setText(R.id.tv_application_reason, data.consultingBlacklistCause)
        // Unknown states get the colour of state 2, so an empty label is still coloured; keep
        // these cases aligned with the label switch.
        holder.getView<TextView>(R.id.tv_type)
            .setTextColor(
                when (data.consultingBlacklistState) {
                    1 -> context.resources.getColor(R.color.color_FF9E0D)
                    2 -> context.resources.getColor(R.color.color_0BBF62)
                    3 -> context.resources.getColor(R.color.color_EE0A24)
                    4 -> context.resources.getColor(R.color.color_565656)

                    else -> context.resources.getColor(R.color.color_0BBF62)
                }
            )
        // Only state 1 shows the "取消咨询限制" button. Both branches are set because rows are recycled.
        holder.getView<View>(R.id.tv_button)
            .visibility = if (data.consultingBlacklistState == 1) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_button, "取消咨询限制")
    }
}
