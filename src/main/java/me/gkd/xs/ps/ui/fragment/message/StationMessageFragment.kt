/*
 * Shows station messages as a list that can be refreshed, retried and paged, and opens a
 * conversation when an item is tapped. Every load path calls getStationMessage, and the observer
 * hands each result to loadListData with the adapter, load service, list and refresh views.
 */
package me.gkd.xs.ps.ui.fragment.message

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_station_message.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageListResponse
import me.gkd.xs.ps.ui.activity.message.MessageConversationActivity
import me.gkd.xs.ps.ui.adapter.message.StationMessageListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMessageViewModel

class StationMessageFragment : BaseFragment<BaseViewModel>() {

    /**
     * Lazy holder scoped to this fragment; read it only through getViewModel.
     */
    private val viewModelLazy = viewModels<RequestMessageViewModel>()

    /**
     * Assigned in initView; reading it before then throws, so the observer and loadData depend on
     * initView having run.
     */
    private lateinit var loadSir: LoadService<Any>

    /**
     * Built once on first use and shared by initView, initEvent and the observer, so all of them
     * work on the same list.
     */
    private val adapterLazy by lazy {
        StationMessageListAdapter(arrayListOf())
    }

    //请求列表
    override fun observeData() {
        // Uses viewLifecycleOwner so results stop arriving after the view is destroyed, because
        // loadListData touches views.
        getViewModel().stationMessageLiveData.observe(viewLifecycleOwner) { resultState ->
            loadListData(
                resultState,
                getAdapter(),
                loadSir,
                recyclerView,
                swipeRefresh
            )
        }
    }

    //item点击
    override fun initEvent() {
        getAdapter().setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as GetChatMessageListResponse
            MessageConversationActivity.start(requireContext(), item.Counselor, item.name)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //重试时重新请求
        loadSir = swipeRefresh
            .loadServiceInit {
                loadSir.showLoading()
                getViewModel().getStationMessage()
            }

        //下拉刷新
        swipeRefresh
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getViewModel().getStationMessage()
                }
            })
        //初始化 recyclerView
        recyclerView.setupRecyclerView(
            LinearLayoutManager(requireActivity()),
            getAdapter()
        )
        // Takes no page argument, so any paging state is kept outside this fragment.
        recyclerView.initLoadMore {
            getViewModel().getStationMessage()
        }
    }

    override fun loadData() {
        // Shows the loading state before the first request.
        loadSir.showLoading()
        getViewModel().getStationMessage()
    }

    private fun getAdapter(): StationMessageListAdapter {
        return adapterLazy
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_station_message
    }

    private fun getViewModel(): RequestMessageViewModel {
        return viewModelLazy.value
    }

}
