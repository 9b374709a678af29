/*
 * Binds event test papers, showing each paper's name, recommendation text and a status label.
 */
package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperResponseBean

class HuoDongEvaluationAdapter(data: MutableList<GetEventPaperResponseBean>) : BaseQuickAdapter<GetEventPaperResponseBean, BaseViewHolder>(
    R.layout.item_acticity_evaluation,data) {
    override fun convert(holder: BaseViewHolder, item: GetEventPaperResponseBean) {
        // isTest is compared as a string: only exactly "0" shows the pending label, and any other
        // value, including null or "1", shows the completed label.
        if(item.isTest=="0"){
            holder.setText(R.id.tv_test_completed,context.resources.getString(R.string.daiceshi));
        }else{
            holder.setText(R.id.tv_test_completed,context.resources.getString(R.string.yiwancheng));
        }
        holder.setText(R.id.tv_name,item.paperName)
        holder.setText(R.id.tv_content,item.paperRecommend)
    }
}
