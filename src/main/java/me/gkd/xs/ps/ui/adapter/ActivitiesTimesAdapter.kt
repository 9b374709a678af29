/*
 * Binds each TgetBean to an item_activities_times row that shows two start-end ranges for one
 * event.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.huodong.TgetBean

class ActivitiesTimesAdapter(data: MutableList<TgetBean>) :
    BaseQuickAdapter<TgetBean, BaseViewHolder>(R.layout.item_activities_times, data) {

    override fun convert(holder: BaseViewHolder, item: TgetBean) {
        // The string fields fill tv1 and the timing fields fill hdTime, each pair joined by a bare
        // hyphen.
        holder.setText(R.id.tv1, "${item.eventStartTimeString}-${item.eventEndTimeString}")
        holder.setText(R.id.hdTime, "${item.eventStartTiming}-${item.eventEndTiming}")
    }
}
