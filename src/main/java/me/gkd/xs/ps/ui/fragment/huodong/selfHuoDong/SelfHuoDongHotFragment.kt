/*
 * Shows event plans as a vertical list in which each plan row holds its own three-column grid of
 * events, and tapping an event opens SelfHuoDongCourseListActivity with that event's eventKey.
 * initView builds the outer adapter and the retry click, loadData shows the loading indicator and
 * requests the plans, and observeData consumes selfEventPlansLiveData. A successful result
 * replaces the plan rows, while a failed one leaves tv_empty visible as a retry button and shows
 * errorMsg as a toast. Both loadData and the retry click issue the same postGetSelfEventPlans
 * request.
 */
package me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.data.model.bean.huodong.SelfEventPlanListBean
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class SelfHuoDongHotFragment : BaseFragment<BaseViewModel>() {
    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Read in observeData, so initAdapters must have run before the first result is delivered;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var planAdapter: CommonAdapter<SelfEventPlanListBean>
    /**
     * Starts empty and is handed to the outer adapter; each successful result reassigns it to the
     * response's selfEventPlanList.
     */
    private var planList: ArrayList<SelfEventPlanListBean> = ArrayList()

    /**
     * planAdapter is lateinit; it is assigned here before anything reads it.
     */
    private fun initAdapters() {
        planAdapter = object :
            CommonAdapter<SelfEventPlanListBean>(R.layout.item_self_event_plans, planList) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: SelfEventPlanListBean,
                position: Int
            ) {
                holder.setText(R.id.tv_title, data.title)

                // Every plan row receives its own child adapter, filled with this row's eventPlanS
                // on each bind.
                val rowItemAdapter = createRowItemAdapter()
                // The layout manager and adapter are set again on every bind, so a recycled row
                // view drops the previous plan's grid and shows this row's events in three
                // columns.
                holder.getView<RecyclerView>(R.id.self_event_recyclerview).layoutManager =
                    GridLayoutManager(context, 3)
                holder.getView<RecyclerView>(R.id.self_event_recyclerview).adapter = rowItemAdapter
                rowItemAdapter.setList(data.eventPlanS)
                rowItemAdapter.notifyDataSetChanged()
            }
        }

        // requireView throws if the fragment has no view yet, so this must run from initView or
        // later, not before the view is created.
        requireView().findViewById<RecyclerView>(R.id.event_item_recyclerview).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.event_item_recyclerview).adapter = planAdapter
    }

    private fun createRowItemAdapter(): CommonAdapter<EventPlanSBean> {
        // Starts with an empty list; its items come only from the setList call in the outer
        // bindItem.
        val rowAdapter = object : CommonAdapter<EventPlanSBean>(R.layout.item_top_img_bottom_title, ArrayList()) {
            override fun bindItem(holder: BaseViewHolder, data: EventPlanSBean, position: Int) {
                GlideUtil.loadWithDefault(
                    context,
                    data.coverPath,
                    holder.getView<ImageView>(R.id.iv_img)
                )
                holder.setText(R.id.tv_title, data.subject)
            }
        }
        rowAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter argument is this row's child adapter, so the item at position is an
                // EventPlanSBean.
                val data = adapter.getItem(position) as EventPlanSBean
                SelfHuoDongCourseListActivity.start(this@SelfHuoDongHotFragment.requireContext(), data.eventKey)
            }
        })
        return rowAdapter
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.tv_empty).setOnClickListener {
            // 刷新布局
            showLoading()
            viewModel.postGetSelfEventPlans()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initAdapters()
        initListeners()
    }

    override fun loadData() {
        showLoading()
        viewModel.postGetSelfEventPlans()
    }

    override fun observeData() {
        viewModel.selfEventPlansLiveData.observe(viewLifecycleOwner) {
            dismissLoading()

            // 请求失败才显示
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = if (it.isSuccess) View.GONE else View.VISIBLE

            if (it.isSuccess) {
                // Assumes data is non-null whenever isSuccess is true; a null there throws at the
                // !! operator.
                planList = it.data!!.selfEventPlanList
                planAdapter.setList(planList)
                planAdapter.notifyDataSetChanged()
            } else {
                PromptHelper.instance.showToast(it.errorMsg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_self_huo_dong_hot
    }

}
