/*
 * Binds rows for a list of strings without using the item, blanking every text and passing an
 * empty cover address.
 */
package me.gkd.xs.ps.ui.adapter.study

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil

class MineTrainExaminationAdapter(data: MutableList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine_train_examination_list, data) {
    init {
        addChildClickViewIds(R.id.tv_button)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.loadTopBanner(context,"",holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, "")
        holder.setText(R.id.tv_hours_title, "")
        holder.setText(R.id.tv_hours_num, "")
        holder.setText(R.id.stv_start_line, "")
        holder.setText(R.id.tv_button, "")
        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE. The button is
        // still registered for child clicks in init.
        holder.getView<TextView>(R.id.tv_button).visibility = View.INVISIBLE
    }

}
