/*
 * Binds each GetEventPlanListResponseBean into an item_event_plan_list row through
 * BaseQuickAdapter. Each row gets a cover image, a sign-type badge, the title and content, a
 * schedule label, and a certificate view that shows only when a certificate URL exists. The
 * certificate view is registered for child clicks, so the hosting screen's child-click listener
 * receives taps on it.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean

class EventPlanListAdapter(data: ArrayList<GetEventPlanListResponseBean>) :
    BaseQuickAdapter<GetEventPlanListResponseBean, BaseViewHolder>(
        R.layout.item_event_plan_list,
        data
    ) {


    init {
        // Registering tv_cert lets the owner's child-click listener tell certificate taps apart
        // from whole-row clicks.
        addChildClickViewIds(R.id.tv_cert)
    }

    override fun convert(holder: BaseViewHolder, item: GetEventPlanListResponseBean) {
        loadImage(holder.getView(R.id.iv_cover), context, item.coverPath)

        // Visibility is reset first because rows are recycled; a row hidden for an unknown signFlg
        // would otherwise stay hidden when reused for "1" or "2".
        holder.getView<View>(R.id.tv_status).visibility = View.VISIBLE
        when (item.signFlg) {
            "1" -> holder.setText(R.id.tv_status, "活动报名")
            "2" -> holder.setText(R.id.tv_status, "志愿者报名")
            else -> holder.getView<View>(R.id.tv_status).visibility = View.GONE
        }
        holder.setText(R.id.tv_title, item.subject)
        holder.setText(R.id.tv_content, item.evenContent)
        // Schedule codes "1" to "4" map to labels, and any other code, including null, gives an
        // empty string, so a recycled row's old label is cleared.
        val schedule = when (item.schedule) {
            "1" -> "报名中"
            "2" -> "已报名"
            "3" -> "进行中"
            "4" -> "已结束"
            else -> ""
        }
        holder.setText(R.id.tv_schedule, schedule)

        holder.setVisible(R.id.tv_cert, !item.certUrl.isNullOrEmpty())
    }

}
