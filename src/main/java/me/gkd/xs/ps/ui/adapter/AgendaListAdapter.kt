/*
 * Shows agenda time slots, each row holding a start time and a nested vertical list of that slot's
 * agendas built by AgendaListChildAdapter. A click on a nested agenda is passed, with its view, to
 * the callback set through setNavigationAction, which does nothing by default.
 */
package me.gkd.xs.ps.ui.adapter

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse

/**
 * 首页-> 咨询日程Adapter
 */
class AgendaListAdapter(data: ArrayList<AgendaListResponse.timeList>) :
    BaseQuickAdapter<AgendaListResponse.timeList, BaseViewHolder>(
        R.layout.item_consultor_new,
        data
    ) {
    /**
     * This field is read when a click happens, not when the row is bound, so a callback set after
     * binding still receives clicks.
     */
    private var navigationAction: (item: AgendaListResponse.agenda, v: View) -> Unit = { _, _ -> }
    override fun convert(holder: BaseViewHolder, item: AgendaListResponse.timeList) {
        holder.setBackgroundColor(
            R.id.cl_counselor_new,
            Color.WHITE
        )
        holder.setText(R.id.tv_time, item.startTime)

        val adapter: BaseQuickAdapter<AgendaListResponse.agenda, BaseViewHolder>
        // Every bind creates a new layout manager and child adapter, so a recycled row never keeps
        // another slot's agendas.
        val _recyclerView = holder.getView<RecyclerView>(R.id.rv_)
        _recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter =
                AgendaListChildAdapter(
                    item.agendaList as ArrayList<AgendaListResponse.agenda>
                )
            adapter.setOnItemClickListener { _, v, position ->
                navigationAction.invoke(item.agendaList[position], v)
            }
            this.adapter = adapter
        }
    }

    fun setNavigationAction(inputNavigationAction: (item: AgendaListResponse.agenda, v: View) -> Unit) {
        navigationAction = inputNavigationAction
    }
}
