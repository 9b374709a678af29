/*
 * Binds the chapter rows of a training catalogue: a coloured order number, the title, and,
 * depending on liveStatus, either study progress and video duration or a live badge and live start
 * time. An exam badge appears only for certain exam states. Each row's number colour is picked by
 * chapterOrder from a fixed list of six.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.ChaptersBean

class TrainClassCatalagueAdapter(data: MutableList<ChaptersBean>) :
    BaseQuickAdapter<ChaptersBean, BaseViewHolder>(R.layout.item_train_list, data) {


    /**
     * Cycled by chapterOrder % 6. Order 7 maps to index 1, color_459DE6, and order 6 wraps to
     * baseColor.
     */
    private val colors = arrayListOf<Int>(
        R.color.baseColor,
        R.color.color_459DE6,
        R.color.color_49C97C,
        R.color.color_9CC93A,
        R.color.color_F58F2A,
        R.color.color_FFC300
    )

    override fun convert(holder: BaseViewHolder, item: ChaptersBean) {
        holder.getView<View>(R.id.ll_live_state).visibility =
            if (item.liveStatus == 0) View.GONE else View.VISIBLE
        holder.setText(R.id.tv_live_state, item.liveStatusVCn)
        holder.setText(R.id.tv_serial, item.chapterOrder.toString())
        holder.getView<TextView>(R.id.tv_serial)
            .setBackgroundColor(context.resources.getColor(colors[item.chapterOrder % 6]))
        Log.e(
            "http",
            "chapterOrder:${item.chapterOrder}\nitem.chapterOrder%6:${item.chapterOrder % 6}" +
                    "\ncolorList[item.chapterOrder%6]:${colors[item.chapterOrder % 6]}"
        )
        holder.setText(R.id.tv_title, item.chapterName)
        // Blank progress shows 0%. A value without a percent sign gets one appended, so "45" and
        // "45%" both read 已看 45%.
        holder.setText(
            R.id.tv_already_see,
            if (item.studyProgress.trim().isEmpty()) "已看 0%" else "已看 ${item.studyProgress}" + "${if (item.studyProgress.contains("%")) "" else "%"}"
        )
        holder.setGone(R.id.tv_already_see, item.liveStatus != 0)
        // chapterVideoHours is multiplied by 1000 and passed as milliseconds, so it is treated as
        // seconds: 90 becomes 90000 ms.
        holder.setText(
            R.id.tv_all_time,
            if (item.liveStatus == 0) "时长 ${DateUtil.formatDuration(item.chapterVideoHours.toInt() * 1000L)}" else "直播时间:${item.liveStartTime}"
        )
        // The badge is shown only when canExam is true and examStatus is 4, 5 or 6. setGone with
        // true hides it otherwise.
        if (item.canExam) {
            when (item.examStatus) {
                6, 5, 4 -> holder.setGone(R.id.tv_train_exam, false).getView<TextView>(R.id.tv_train_exam)
                    .setBackgroundResource(R.drawable.bg_corner_cef2e0)
                else -> holder.setGone(R.id.tv_train_exam, true)
            }
        } else {
            holder.setGone(R.id.tv_train_exam, true)
        }
    }


}
