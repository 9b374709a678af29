/*
 * Shows SelfEventPlanListBean groups, each with a title over a three-column grid of its eventPlanS
 * entries drawn by PersonalPlanChildAdapter. A tap on a grid cell is mapped back to its
 * EventPlanSBean and forwarded, with the tapped view, to the listener set through
 * setOnPersonalPlanChildItemClickListener. Taps on ll_show_more_reply go to the base adapter's
 * child click listener.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.data.model.bean.huodong.SelfEventPlanListBean

/**
 * 汇动-个人规划列表
 */
class PersonalPlanAdapter(
    data: MutableList<SelfEventPlanListBean>
) : BaseQuickAdapter<SelfEventPlanListBean, BaseViewHolder>(
    R.layout.item_self_event_plans, data
) {
    init {
        addChildClickViewIds(R.id.ll_show_more_reply)
    }
    /**
     * No-op until a listener is set; the grid's click lambda reads this field at tap time, so a
     * listener set after binding still applies.
     */
    private var onPersonalPlanChildItemClickListener: (EventPlanSBean, View) -> Unit =
        { _, _ -> }

    /**
     * 设置个人规划子项点击监听器
     * @param listener 包含点击的子项数据和点击视图的回调函数
     */
    fun setOnPersonalPlanChildItemClickListener(listener:(EventPlanSBean, View) -> Unit){
        onPersonalPlanChildItemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: SelfEventPlanListBean) {
        holder.setText(R.id.tv_title,item.title)
        val eventPlanS = item.eventPlanS
        if (!eventPlanS.isNullOrEmpty()){
            val recycler = holder.getView<RecyclerView>(R.id.self_event_recyclerview)
            recycler.layoutManager = GridLayoutManager(recycler.context,3)
            recycler.isNestedScrollingEnabled = false
            val childAdapter = PersonalPlanChildAdapter(item.eventPlanS)
            // i is a position in the child adapter, which was built from this same eventPlanS
            // list, so it indexes the entry that was tapped.
            childAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                item.eventPlanS[i].let {
                    onPersonalPlanChildItemClickListener(it,view)
                }
            }
            recycler.adapter = childAdapter
        } else {
            // Clears the grid so a recycled row whose group has no plans does not show the
            // previous group's entries.
            holder.getView<RecyclerView>(R.id.self_event_recyclerview).adapter = null
        }

    }

}
