/*
 * Shows the current user's list of tests still to be taken. It loads the list through
 * RequestUserViewModel.loadPublishList and shows the result in a swipe-to-refresh list. A
 * LoadService switches between the loading, empty and content layouts, and the observer in
 * observeData applies each result to both the layout and the adapter. Adapter callbacks open
 * EvaluationDetail, sometimes after a guideline confirm dialog. initView must run before initData,
 * because initData uses loadService, which initView assigns.
 */
package me.gkd.xs.ps.ui.fragment.mineTest

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.content.res.Resources
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showEmpty
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.adapter.PushPaperAdapter
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

/**
 * ************************************
 * 待我测试的测试列表
 * ************************************
 */
class UnFinishedFragment : BaseFragment<BaseViewModel>() {

    /**
     * Lateinit and assigned in initView, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadService: LoadService<Any>

    private val viewModel: RequestUserViewModel by viewModels()

    private lateinit var headerView: View

    /**
     * Starts empty and is filled only by setList in the publishList observer.
     */
    private val pushPaperAdapter: PushPaperAdapter by lazy { PushPaperAdapter(arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?) {

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The callback reads loadService when it is invoked, not when it is created, so it can use
        // the property this same line assigns.
        loadService = swipeRefreshLayout.loadServiceInit {
            loadService.showLoading()
            viewModel.loadPublishList()
        }

        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)

        //初始化recyclerView
        recyclerView.setupRecyclerView(LinearLayoutManager(requireActivity()), pushPaperAdapter)

        pushPaperAdapter.run {

            // The clicked position is only logged; EvaluationDetail always starts at index 0 of
            // the list.
            setNavigationAction { _, list, _, position, startGuidelines, finishGuidelines, isShowGuide ->
                Log.e("HttpLog", "pushPaperAdapter.setNavigationAction:position:${position}")
                if (isShowGuide){
                    // Integer division runs first, so a 2400 px high screen gives 400 * 5 = 2000
                    // px as the dialog's maximum height.
                    XPopup.Builder(requireContext())
                        .maxHeight(Resources.getSystem().displayMetrics.heightPixels / 6 * 5)
                        .asConfirm(
                            "",
                            startGuidelines,
                            getString(R.string.cancel),
                            getString(R.string.test_start),
                            {
                                // With an empty list, it shows a toast and returns from the
                                // confirm lambda without opening EvaluationDetail.
                                if (list.isEmpty()) {
                                    PromptHelper.instance.showToast(getString(R.string.paper_list_isempty))
                                    return@asConfirm
                                }
                                // Null aliasName and paperName values are replaced with "" in
                                // place before the list is passed on.
                                for(i in 0 until list.size){
                                    if(list[i].aliasName ==null) list[i].aliasName=""
                                    if(list[i].paperName ==null) list[i].paperName=""
                                }
                                EvaluationDetail.IntentHelper.startForList(
                                    requireActivity(),
                                    list,
                                    position = 0,
                                    startGuidelines,
                                    finishGuidelines,
                                    isShowGuide
                                )
                            },
                            {},
                            false, R.layout.dialog_remind_guid
                        ).show()
                }else{
                    // When no guide is shown, the list is passed as it is, with no empty check and
                    // no null replacement.
                    EvaluationDetail.IntentHelper.startForList(
                        requireActivity(),
                        list,
                        position = 0,
                        startGuidelines,
                        finishGuidelines,
                        isShowGuide
                    )
                }
            }

            // A confirm dialog always appears here. Each newline in the guideline text gets four
            // tabs after it so that later lines are indented, and the height cap is 7/8 of the
            // screen (2400 px gives 300 * 7 = 2100).
            setStartGuidance { list, startGuidLines, finishGuidelines, isShowGuide ->

                XPopup.Builder(requireContext())
                    .maxHeight(Resources.getSystem().displayMetrics.heightPixels / 8 * 7)
                    .asConfirm(
                        "",
                        startGuidLines.replace("\n", "\n\t\t\t\t"),
                        getString(R.string.cancel),
                        getString(R.string.test_start),
                        {
                            Log.e("HttpLog", "*************pushPaperAdapter.setStartGuidance***************")
                            if (list.isEmpty()) {

                                PromptHelper.instance.showToast(getString(R.string.paper_list_isempty))
                            } else {
                                EvaluationDetail.IntentHelper.startForList(
                                    requireActivity(),
                                    list,
                                    position = 0,
                                    startGuidLines,
                                    finishGuidelines,
                                    isShowGuide
                                )
                            }

                        },
                        {},
                        false, R.layout.dialog_remind_guid
                    ).show()
            }
        }

        // Pull-to-refresh reloads without the loading layout; the observer clears the spinner when
        // the result arrives.
        swipeRefreshLayout.initRefresh {
            viewModel.loadPublishList()
        }
    }

    override fun initData() {
        loadService.showLoading()
        initHeaderView()
        bindItemClick()
        viewModel.loadPublishList()
        // Until this flag is set, onResume does not reload, so only resumes after the first
        // request trigger a reload.
        dataLoaded = true
    }

    private var dataLoaded = false

    /**
     * Each resume after initData shows the loading layout again and fetches a fresh list.
     */
    override fun onResume() {
        super.onResume()
        if (dataLoaded){
            loadService.showLoading()
            viewModel.loadPublishList()
        }
    }

    private fun initHeaderView() {
        // Inflated with no parent and added as the recycler's header view.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        val recyclerView1 = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView1.addHeaderView(headerView)
    }

    private fun bindItemClick() {
        // The listener is registered but does nothing.
        pushPaperAdapter.setOnItemClickListener { _, _, _ ->
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeData() {

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. Every result
        // first stops the refresh spinner. On success, an empty list shows the empty layout, and a
        // non-empty one shows the content and replaces the adapter's items. On failure, it shows
        // the empty layout and a long toast with errorMsg. If data is null on success, the !!
        // throws.
        viewModel.publishList.observe(viewLifecycleOwner) {
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            swipeRefreshLayout.setRefreshing(false)

            if (it.isSuccess) {
                if (it.data!!.isEmpty()) {
                    loadService.showEmpty()
                } else {
                    loadService.showSuccess()
                    pushPaperAdapter.setList(it.data)
                }
            } else {
                loadService.showEmpty()
                Toast.makeText(requireActivity(), it.errorMsg, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unfinished_test
    }
}
