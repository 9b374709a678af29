/*
 * Shows selectable days for consultant scheduling. A tap on the day number is reported as a child
 * click, because it is registered at construction.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse

class ConsulteTImeAdapter(data: MutableList<ScheduleListResponse.WeekInfoBean>) :
    BaseQuickAdapter<ScheduleListResponse.WeekInfoBean, BaseViewHolder>(R.layout.item_time, data) {
    override fun convert(holder: BaseViewHolder, item: ScheduleListResponse.WeekInfoBean) {
        // Takes characters from index 8 onward, so a yyyy-MM-dd value gives its two-digit day. The
        // value must therefore have at least 8 characters.
        val time = item.day.substring(8)
        holder.setText(R.id.tv_time, time)
            .setTextColorRes(
                R.id.tv_time,
                if (item.scheduleFlg == "1") R.color.color_282828 else R.color.color_CCCCCC
            )
            .setBackgroundResource(R.id.tv_time, if (item.isSelect) R.drawable.oval_base_color else R.color.white)
        // A schedule flag of exactly "1" darkens the day and shows the dot. Any other value greys
        // the day and hides the dot. The oval background depends only on isSelect.
        holder.setVisible(R.id.iv_don, item.scheduleFlg == "1")
        holder.setText(R.id.tv_week, DateUtils.getWeekDay(item.day))
    }

    init {
        addChildClickViewIds(R.id.tv_time)
    }
}
