/*
 * Shows one of four record lists, chosen from the hosting activity's intent. type picks the
 * adapter, the fetch in loadRecords and the cancel call, and so decides which LiveData feeds the
 * screen. Each list observer hands its state to loadListData together with the load service, the
 * list and the refresh layout. The four update results share one observer, which reloads the first
 * page after a successful cancel. Pull to refresh, the load-service callback and onResume all
 * refetch with isRefresh true; load-more passes false.
 */
package me.gkd.xs.ps.ui.fragment.application

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.ui.activity.mine.application.FillInTheApplicationInforActivity
import me.gkd.xs.ps.ui.adapter.application.AdapterFragmentPermanentConsultation
import me.gkd.xs.ps.ui.adapter.application.AdapterFragmentRestrictionAdvisoryApplication
import me.gkd.xs.ps.ui.adapter.application.AdapterLiftingProhibition
import me.gkd.xs.ps.ui.adapter.application.ApplicationRecordAdapter
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel

/**
 * 查看记录: the records of the form on the first tab. The activity's type picks the list, 0 counselor
 * leave, 1 lifting prohibition, 2 permanent consultation, 3 restriction. A pending row's button
 * cancels that application.
 */
class FragmentApplicationRecord : BaseFragment<BaseViewModel>() {

    /**
     * Scoped to this fragment, so its lists and results belong to this fragment alone.
     */
    private val viewModel: RequestApplicationViewModel by viewModels()
    private lateinit var loadService: LoadService<Any>
    /**
     * Read lazily from the activity's intent; the first read needs the fragment attached, or
     * requireActivity throws.
     */
    private val type by lazy { FillInTheApplicationInforActivity.getTypeFromIntent(requireActivity().intent) }

    /**
     * Each adapter is created on first use. The list, cancel and observer code reach them by type,
     * so the adapter that is shown is the one whose data confirmCancel indexes.
     */
    private val leaveAdapter by lazy { ApplicationRecordAdapter(arrayListOf()) }
    private val relieveAdapter by lazy { AdapterLiftingProhibition(arrayListOf()) }
    private val longAdapter by lazy { AdapterFragmentPermanentConsultation(arrayListOf()) }
    private val blacklistAdapter by lazy { AdapterFragmentRestrictionAdvisoryApplication(arrayListOf()) }

    override fun getLayoutId(): Int = R.layout.fragment_application_record

    override fun initView(savedInstanceState: Bundle?) {
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        // The lambda shows the loading state through the load service and refetches the first
        // page. showList reads loadService, so it must be assigned here before any list result
        // arrives.
        loadService = swipeRefresh.loadServiceInit {
            showLoading(loadService)
            loadRecords(true)
        }
        // Any type other than 1, 2 or 3, 0 included, falls to the leave adapter. For example, type
        // 2 gives longAdapter here, postGetConsultingLong in loadRecords and ConsultingLongID in
        // confirmCancel.
        val adapter = when (type) {
            1 -> relieveAdapter
            2 -> longAdapter
            3 -> blacklistAdapter
            else -> leaveAdapter
        }
        recyclerView.setupRecyclerView(LinearLayoutManager(requireContext()), adapter)
        // Load-more asks for the next page with isRefresh false; pull to refresh asks for the
        // first.
        recyclerView.initLoadMore { loadRecords(false) }
        swipeRefresh.initRefresh { loadRecords(true) }
        // Only tv_button is registered, and it shows only on pending rows.
        adapter.setOnItemChildClickListener { _, _, position -> confirmCancel(position) }
    }

    override fun observeData() {
        viewModel.showCounselorLeaveList.observe(viewLifecycleOwner) { showList(it, leaveAdapter) }
        viewModel.applyRelieveList.observe(viewLifecycleOwner) { showList(it, relieveAdapter) }
        viewModel.consultingLongList.observe(viewLifecycleOwner) { showList(it, longAdapter) }
        viewModel.consultingBlacklistList.observe(viewLifecycleOwner) { showList(it, blacklistAdapter) }
        // One observer serves all four update results. It always dismisses the loading indicator.
        // On success it reloads the first page so the cancelled row shows its new state; otherwise
        // it shows a toast.
        listOf(
            viewModel.updateCounselorLeaveResult,
            viewModel.updateApplyRelieveResult,
            viewModel.updateConsultingLongResult,
            viewModel.updateConsultingBlacklistResult
        ).forEach { result ->
            result.observe(viewLifecycleOwner) {
                dismissLoading()
                if (it.isSuccess) loadRecords(true) else PromptHelper.showToast(it.errorMsg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded whenever the tab shows, so a record just submitted on the first tab appears.
        loadRecords(true)
    }

    /**
     * The type parameter ties the state's row type to the adapter's, so each list can only feed
     * its own adapter. The views are looked up again from requireView on every call.
     */
    private fun <T> showList(state: ListDataUiState<T>, adapter: BaseQuickAdapter<T, *>) {
        loadListData(
            state,
            adapter,
            loadService,
            requireView().findViewById(R.id.recyclerView),
            requireView().findViewById(R.id.swipeRefresh)
        )
    }

    /**
     * isRefresh goes to the ViewModel, which turns it into the page to request.
     */
    private fun loadRecords(isRefresh: Boolean) {
        when (type) {
            1 -> viewModel.postGetApplyRelieve(isRefresh)
            2 -> viewModel.postGetConsultingLong(isRefresh)
            3 -> viewModel.postGetConsultingBlacklist(isRefresh)
            else -> viewModel.postShowCounselorLeave(isRefresh)
        }
    }

    /**
     * Cancelled is -2 for a leave and 4 for the other lists, as the adapters label the states.
     */
    private fun confirmCancel(position: Int) {
        // The request is sent only after the dialog is confirmed; dismissing it sends nothing. For
        // example, type 3 sends the row's ConsultingBlacklistID with state 4, and type 0 sends
        // LeaveID with -2.
        XPopup.Builder(requireContext()).asConfirm("", "确定取消该申请吗？") {
            showLoading()
            when (type) {
                1 -> viewModel.postUpdateApplyRelieve(relieveAdapter.data[position].RelieveRecordID, 4)
                2 -> viewModel.postUpdateConsultingLong(longAdapter.data[position].ConsultingLongID, 4)
                3 -> viewModel.postUpdateConsultingBlacklist(blacklistAdapter.data[position].ConsultingBlacklistID, 4)
                else -> viewModel.postUpdateCounselorLeave(leaveAdapter.data[position].LeaveID, -2)
            }
        }.show()
    }
}
