/*
 * Renders one header row per published assessment batch: its subject, an optional start-guidance
 * section and an inner list of its papers drawn by PushPaperItemAdapter. Taps on the guidance
 * section go to the callback set with setStartGuidance, and taps on single papers go to the one
 * set with setNavigationAction. Both callbacks default to no-ops and are read at tap time, so they
 * can be set after rows are bound.
 */
package me.gkd.xs.ps.ui.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperPublishListResponse
import java.util.ArrayList

class PushPaperAdapter(data: ArrayList<PaperPublishListResponse>) :
    BaseQuickAdapter<PaperPublishListResponse, BaseViewHolder>(R.layout.item_push_report_head, data) {
    override fun convert(holder: BaseViewHolder, item: PaperPublishListResponse) {
        holder.setText(R.id.tv_publist_title, item.publishSubject)
        holder.setText(R.id.tv_start_guidance, item.startGuidelines)
        // A null or empty startGuidelines hides the guidance section. Visibility is set in both
        // branches, so a recycled row reflects only the current batch.
        if (item.startGuidelines.isNullOrEmpty()){
            holder.setGone(R.id.cl_start_guidance, true)
        }
        else
            holder.setGone(R.id.cl_start_guidance, false)

        // Tapping the guidance section passes the batch's whole paper list, both guidelines and
        // isShowGuide.
        holder.getView<ConstraintLayout>(R.id.cl_start_guidance).setOnClickListener {
            startGuidance(item.paper, item.startGuidelines, item.finishGuidelines, item.isShowGuide)
        }

        // Each bind replaces the layout manager and child adapter. Nested scrolling is off so that
        // only the outer list scrolls.
        holder.getView<RecyclerView>(R.id.recyclerView_publist_list).run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false

            adapter =
                PushPaperItemAdapter(item.paper as ArrayList<PaperListResponse.paperlistData>, item.validEndDate).apply {
                    setOnItemClickListener { _, view, position ->
                        navigationAction(
                            item.paper[position],
                            item.paper,
                            view,
                            position,
                            item.startGuidelines,
                            item.finishGuidelines,
                            item.isShowGuide
                        )
                    }
                }
        }
    }

    private var navigationAction: (item: PaperListResponse.paperlistData,
                           dataList: ArrayList<PaperListResponse.paperlistData>,
                           view: View, index: Int,
                           startGuid: String,
                           finishGuid: String,
                           isShowGuid: Boolean) -> Unit =
        { _, _, _, _, _, _, _->}

    private var startGuidance:(dataList: ArrayList<PaperListResponse.paperlistData>, starGuid: String, finishGuid: String, isShowGuid: Boolean)->Unit = { _, _, _, _ -> }

    fun setNavigationAction(inputNavigationAction: (item: PaperListResponse.paperlistData,
                                                    dataList: ArrayList<PaperListResponse.paperlistData>,
                                                    view: View, index: Int,
                                                    startGuid: String,
                                                    finishGuid: String,
                                                    isShowGuid: Boolean) -> Unit) {
        this.navigationAction = inputNavigationAction
    }

    fun setStartGuidance(inputNavigationAction: (dataList: ArrayList<PaperListResponse.paperlistData>, starGuid: String, finishGuid: String, isShowGuid: Boolean) -> Unit) {
        this.startGuidance = inputNavigationAction
    }
}
