/*
 * Lists applications for lifting a consultation-count ban as item_application_record_list rows
 * through CommonAdapter.bindItem. Each row shows the avatar, name, student number and
 * relieveRecordCause. relieveRecordState decides the label, its colour and whether the row's
 * button appears. The button is a registered child click view, so its action belongs to the host.
 */
package me.gkd.xs.ps.ui.adapter.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetApplyRelieveResponseBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AdapterLiftingProhibition(data: MutableList<GetApplyRelieveResponseBean>) :
    CommonAdapter<GetApplyRelieveResponseBean>(R.layout.item_application_record_list, data) {
    init {
        addChildClickViewIds(R.id.tv_button)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        data: GetApplyRelieveResponseBean,
        position: Int
    ) {
        GlideUtil.loadCircleAvatar(context, data.zHeadPhotoURL, holder.getView<ImageView>(2131296907))
        holder.setText(R.id.tv_name, data.realName)
        // States 1 to 4 map to labels, with 4 reading "取消申请". Any other state gives an empty
        // label.
        holder.setText(
            R.id.tv_type,
            when (data.relieveRecordState) {
                1 -> "申请中"
                2 -> "申请通过"
                3 -> "被拒绝"
                4 -> "取消申请"

                else -> ""
            }
        )
        holder.setText(R.id.tv_student_num, "学号:" + data.userID)
        holder.setText(R.id.tv_application_reason, data.relieveRecordCause)
        // The colour cases mirror the label cases. A value outside 1 to 4 takes the same colour as
        // state 2.
        holder.getView<TextView>(R.id.tv_type)
            .setTextColor(
                when (data.relieveRecordState) {
                    1 -> context.resources.getColor(R.color.color_FF9E0D)
                    2 -> context.resources.getColor(R.color.color_0BBF62)
                    3 -> context.resources.getColor(R.color.color_EE0A24)
                    4 -> context.resources.getColor(R.color.color_565656)

                    else -> context.resources.getColor(R.color.color_0BBF62)
                }
            )
        // The button shows only for state 1 and is hidden with GONE otherwise. Setting it every
        // bind keeps recycled rows correct.
        holder.getView<View>(R.id.tv_button)
            .visibility = if (data.relieveRecordState == 1) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_button, "取消咨询次数解禁")
    }
}
