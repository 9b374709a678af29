/*
 * Lists long-term consultation applications as item_application_record_list rows through
 * CommonAdapter.bindItem. Each row shows the avatar, name, student number and reason.
 * consultingLongState chooses the status label, its colour and whether the action button shows.
 * The button is registered as a child click view, so the host decides what a tap does; this
 * adapter only labels it "取消长期咨询".
 */
package me.gkd.xs.ps.ui.adapter.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongResponseBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AdapterFragmentPermanentConsultation(data: MutableList<GetConsultingLongResponseBean>) :
    CommonAdapter<GetConsultingLongResponseBean>(R.layout.item_application_record_list, data) {
    init {
        addChildClickViewIds(R.id.tv_button)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        data: GetConsultingLongResponseBean,
        position: Int
    ) {
        GlideUtil.loadCircleAvatar(context, data.zHeadPhotoURL, holder.getView<ImageView>(2131296907))
        holder.setText(R.id.tv_name, data.realName)
        // States 1 to 5 each have a label, and any other value leaves the label empty.
        holder.setText(
            R.id.tv_type,
            when (data.consultingLongState) {
                1 -> "申请中"
                2 -> "申请通过"
                3 -> "被拒绝"
                4 -> "咨询师个人取消"
                5 -> "学生取消"

                else -> ""
            }
        )
        holder.setText(R.id.tv_student_num, "学号:" + data.userID)
        holder.setText(R.id.tv_application_reason, data.consultingLongCause)
        // This switch must list the same states as the label switch. States 4 and 5 share one
        // colour, and an unknown state falls back to the colour of state 2 even though its label
        // is empty.
        holder.getView<TextView>(R.id.tv_type)
            .setTextColor(
                when (data.consultingLongState) {
                    1 -> context.resources.getColor(R.color.color_FF9E0D)
                    2 -> context.resources.getColor(R.color.color_0BBF62)
                    3 -> context.resources.getColor(R.color.color_EE0A24)
                    4 -> context.resources.getColor(R.color.color_565656)
                    5 -> context.resources.getColor(R.color.color_565656)

                    else -> context.resources.getColor(R.color.color_0BBF62)
                }
            )
        // Only state 1 shows the button. Visibility is set on every bind because recycled rows
        // keep the previous item's value.
        holder.getView<View>(R.id.tv_button)
            .visibility = if (data.consultingLongState == 1) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_button, "取消长期咨询")
    }
}
