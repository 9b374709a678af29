/*
 * Binds training chapters to rows showing a coloured serial number, live state, watch progress,
 * duration and a chapter exam button registered for child clicks. A non-zero liveStatus shows the
 * live badge and hides both progress and duration.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.data.model.bean.Chapter

class ExaminationListAdapter(data: MutableList<Chapter>) :
    BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_train_list, data) {
    init {
        addChildClickViewIds(R.id.tv_exam_btn)
    }

    /**
     * These six colours are cycled by chapter order.
     */
    private val colorList = arrayListOf(R.color.baseColor, R.color.color_459DE6, R.color.color_49C97C, R.color.color_9CC93A, R.color.color_F58F2A, R.color.color_FFC300)
    override fun convert(holder: BaseViewHolder, item: Chapter) {
        holder.getView<View>(R.id.ll_live_state).visibility = if (item.liveStatus == 0) View.GONE else View.VISIBLE
        holder.setText(R.id.tv_live_state, item.liveStatusVCn)
        holder.setText(R.id.tv_serial, item.chapterOrder.toString())
        // chapterOrder % 6 picks the colour. Order 7 gives index 1 (color_459DE6), and orders 6
        // and 12 both give baseColor.
        holder.getView<TextView>(R.id.tv_serial).setBackgroundColor(context.resources.getColor(colorList[item.chapterOrder % 6]))
        Log.e("http", "chapterOrder:${item.chapterOrder}\n" +
                "item.chapterOrder%6:${item.chapterOrder % 6}\n" +
                "colorList[item.chapterOrder%6]:${colorList[item.chapterOrder % 6]}")
        holder.setText(R.id.tv_title, item.chapterName)
        // Blank progress shows "已看 0%". Both "40" and "40%" show "已看 40%", because a percent sign
        // is added only when one is missing.
        holder.setText(R.id.stv_start_line,if (item.studyProgress.trim().isEmpty()) "已看 0%" else "已看 ${item.studyProgress}${if (item.studyProgress.contains("%")) "" else "%" }")
        holder.setGone(R.id.stv_start_line,item.liveStatus!=0)
        // chapterVideoHours is converted to an Int and multiplied by 1000 as a Long before
        // formatting; for example, 90 becomes 90000.
        holder.setText(R.id.tv_time, "时长 " + DateUtil.formatDuration(item.chapterVideoHours.toInt()*1000L))
        holder.setGone(R.id.tv_time,item.liveStatus!=0)
        // The exam button shows only for retest chapters with status 4 to 6. Status 4 reads "章节考试"
        // (chapter exam), and 5 and 6 read "重新考试" (retake).
        if(item.retest && item.examStatus in 4..6) {
            holder.setText(R.id.tv_exam_btn,if (item.examStatus == 4) "章节考试" else "重新考试")
            holder.setGone(R.id.tv_exam_btn,false)
        }else{
            holder.setGone(R.id.tv_exam_btn,true)
        }

    }

}
