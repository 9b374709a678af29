/*
 * Shows events as a paged three-column grid with pull-to-refresh, load-more and a LoadService
 * error view whose retry reloads the first page, and tapping an event opens
 * SelfHuoDongCourseListActivity with its eventKey. initView creates the adapter, loadService and
 * the list and refresh wiring, then loadData shows loading, attaches the item click and requests
 * the first page. Each selfEventPlansOtherLiveData result is handed to loadListData together with
 * the adapter, loadService, recycler view and refresh layout. Every request reads
 * PersonalPlanFragment.selectedDicKey at the moment it is made, so a changed key only takes effect
 * on the next refresh, retry or page.
 */
package me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.util.ArrayList
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.fragment.huodong.PersonalPlanFragment
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class SelfHuoDongOtherFragment : BaseFragment<BaseViewModel>() {
    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Assigned in initAdapter; initAdapterClick and observeData read it, so initView has to run
     * before loadData and before any result arrives.
     */
    private lateinit var adapter: CommonAdapter<EventPlanSBean>
    private lateinit var loadService: LoadService<Any>
    private var itemList: ArrayList<EventPlanSBean> = ArrayList()

    private fun initAdapterClick() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Casts the tapped item to EventPlanSBean, matching the type the grid adapter
                // holds.
                val data = adapter.getItem(position) as EventPlanSBean
                SelfHuoDongCourseListActivity.start(this@SelfHuoDongOtherFragment.requireContext(), data.eventKey)
            }

        })
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<EventPlanSBean>(
            R.layout.item_top_img_bottom_title,
            itemList
        ) {
            override fun bindItem(holder: BaseViewHolder, data: EventPlanSBean, position: Int) {
                GlideUtil.loadWithDefault(
                    context,
                    data.coverPath,
                    holder.getView<ImageView>(R.id.iv_img)
                )
                holder.setText(R.id.tv_title, data.subject)
            }
        }
    }

    override fun observeData() {
        viewModel.selfEventPlansOtherLiveData.observe(viewLifecycleOwner) {
            // The full-screen loading from loadData is dismissed on every result, success or
            // failure, before loadListData updates the list and LoadService state.
            dismissLoading()
            loadListData(
                it, adapter, loadService, requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        // The retry lambda refers to loadService itself, which works because the lambda runs only
        // on a later click, after this assignment has completed.
        loadService = loadServiceInit(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            // 点击错误界面重新加载
            showLoading(loadService)
            viewModel.loadSelfEventPlansOther(true, PersonalPlanFragment.selectedDicKey)
        }
        //绑定Adapter
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).apply {
            setupRecyclerView(this, GridLayoutManager(this@SelfHuoDongOtherFragment.context, 3), this@SelfHuoDongOtherFragment.adapter, true)
            // 添加间距
            addItemDecoration(SpaceGridItemDecoration(0, com.blankj.utilcode.util.ConvertUtils.dp2px(12f), true))
            //加载更多
            initLoadMore(this, object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    Log.e("wan", "home recyclerView")
                    // Load-more passes false, while the initial load, the error retry and
                    // pull-to-refresh all pass true.
                    viewModel.loadSelfEventPlansOther(false, PersonalPlanFragment.selectedDicKey)
                }
            })
        }

        //刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh { viewModel.loadSelfEventPlansOther(true, PersonalPlanFragment.selectedDicKey) }
    }

    override fun loadData() {

        showLoading()
        initAdapterClick()
        viewModel.loadSelfEventPlansOther(true, PersonalPlanFragment.selectedDicKey)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_self_huo_dong_other
    }

}
