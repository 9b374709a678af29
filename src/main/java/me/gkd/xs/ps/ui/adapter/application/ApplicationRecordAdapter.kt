/*
 * Lists leave records as item_application_record_list rows through CommonAdapter.bindItem. Each
 * row shows the avatar, name, a start and end date line and leaveReason. The status field chooses
 * the label, its colour and whether the row's button shows, and the button is registered for child
 * clicks so the host handles taps.
 */
package me.gkd.xs.ps.ui.adapter.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveResponseBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class ApplicationRecordAdapter(data: MutableList<ShowCounselorLeaveResponseBean>) :
    CommonAdapter<ShowCounselorLeaveResponseBean>(R.layout.item_application_record_list, data) {
    init {
        addChildClickViewIds(R.id.tv_button)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        data: ShowCounselorLeaveResponseBean,
        position: Int
    ) {
        GlideUtil.loadCircleAvatar(context, data.zHeadPhotoURL, holder.getView<ImageView>(2131296907))
        holder.setText(R.id.tv_name, data.realName)
        // Here the statuses run from -2 to 1: 0 is "申请中", 1 is "申请通过", -1 is "被拒绝" and -2 is
        // "取消申请". Anything else shows an empty label.
        holder.setText(
            R.id.tv_type,
            when (data.status) {
                -2 -> "取消申请"
                -1 -> "被拒绝"
                0 -> "申请中"
                1 -> "申请通过"
                else -> ""
            }
        )
        // The student-number view is reused for dates. A startTime S and an endTime E give "开始日期:S
        // ", then a line break, then "结束日期:E".
        holder.setText(R.id.tv_student_num, "开始日期:${data.startTime} \n结束日期:${data.endTime}")
        holder.setText(R.id.tv_application_reason, data.leaveReason)
        holder.getView<TextView>(R.id.tv_type)
            .setTextColor(
                when (data.status) {
                    -2 -> context.resources.getColor(R.color.color_565656)
                    -1 -> context.resources.getColor(R.color.color_EE0A24)
                    0 -> context.resources.getColor(R.color.color_FF9E0D)
                    1 -> context.resources.getColor(R.color.color_0BBF62)

                    else -> context.resources.getColor(R.color.color_0BBF62)
                }
            )
        // The button appears only for status 0, the pending case in this numbering, and is set on
        // every bind for recycled rows.
        holder.getView<View>(R.id.tv_button)
            .visibility = if (data.status == 0) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_button, "取消咨询暂停")
    }
}
