/*
 * Renders one day's time slots as item_time_button rows, each showing a start-end range trimmed by
 * DateUtil.trimToHourMinute. The adapter mode from AppSettings is applied once, when the adapter
 * is constructed.
 */
package me.gkd.xs.ps.ui.adapter.application

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.setAdapterMode
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.body.application.TimeListBean

class DialogConsultationLongChildAdapter(data: ArrayList<TimeListBean>) :
    BaseQuickAdapter<TimeListBean, BaseViewHolder>(R.layout.item_time_button, data) {
    init {
        setAdapterMode(this, AppSettings.getMode())
    }


    /**
     * time must contain a "-" so that split[1] exists, or this throws. Any parts after the second
     * are ignored, and each half is trimmed separately before being rejoined with "-".
     */
    private fun formatTimeRange(time: String): String {

        val split = time.split("-")
        val s = DateUtil.trimToHourMinute(split[0])
        val s2 = DateUtil.trimToHourMinute(split[1])
        return "$s-$s2"
    }

    override fun convert(holder: BaseViewHolder, item: TimeListBean) {
        holder.setText(R.id.tv_name, formatTimeRange(item.time))

    }


}
