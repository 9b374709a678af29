/*
 * Shows a paged list of finished assessment reports and opens the tapped report's URL in a web
 * page. initView must run before initData, because initData uses loadSir, which initView assigns.
 * initView also sets up the list, load-more and pull-to-refresh. initData then shows loading, adds
 * the header, sets the tap handler and asks for the first page. Results come back through the
 * request view model's paperReport LiveData into observeData, which fills the adapter.
 */
package me.gkd.xs.ps.ui.fragment.mineTest

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_finished_test.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.RemindDialog
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.adapter.PaperReportListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

/**
 * 已完成的测评报告列表
 */
class FinishedFragment : BaseFragment<BaseViewModel>() {

    /**
     * Created through viewModels(), so it is scoped to this fragment and keeps its paging state
     * across view recreation.
     */
    private val requestViewModel: RequestUserViewModel by viewModels()

    /**
     * Starts empty and is filled only through loadListData in observeData.
     */
    private val paperReportAdapter: PaperReportListAdapter by lazy { PaperReportListAdapter(arrayListOf()) }

    /**
     * Assigned in initView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadSir: LoadService<Any>

    private lateinit var headerView  : View

    private lateinit var evaluationTipDialog: RemindDialog

    private fun addHeaderView() {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        recyclerView.addHeaderView(headerView)
    }

    fun initItemClick(){
        // 列表带有头部视图，点击位置需减一
        paperReportAdapter.setOnItemClickListener { _, _, position ->
            if(AppCache.instance.isEvaluationTip()) {
                Log.e("wan", "position:${position}")
                val reportURL = paperReportAdapter.getItem(position-1).reportURL
                // A new dialog is built on every tap, and the field keeps only the latest one.
                evaluationTipDialog = RemindDialog(requireActivity())
                evaluationTipDialog.setListener(object : RemindDialog.CloseListener {
                    override fun onClose() {
                        // The item is looked up at tap time, so a refresh while the dialog
                        // is open does not change which report is opened.
                        WebActivity.start(requireActivity(), reportURL)
                    }
                })
                evaluationTipDialog.show()
            }else{
                WebActivity.start(requireActivity(), paperReportAdapter.getItem(position-1).reportURL)
            }
        }
    }

    override fun observeData() {
        // Uses viewLifecycleOwner, so updates stop when the view is destroyed and are not
        // delivered twice after it is recreated.
        requestViewModel.paperReport.observe(viewLifecycleOwner, Observer {
            // An empty result shows the toast instead of the empty page: a refresh clears the
            // list, and the spinner and load-more state are finished either way.
            if (!it.isEmpty) {
                loadSir.showSuccess()
                loadListData(
                    it,
                    paperReportAdapter,
                    loadSir,
                    recyclerView,
                    swipeRefresh
                )
            }
            else {
                PromptHelper.instance.showToast(getString(R.string.no_more_data))
                loadListData(it, paperReportAdapter, loadSir, recyclerView, swipeRefresh, false)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback reads loadSir, which this same statement assigns, so it must not run
        // before loadServiceInit returns.
        loadSir = swipeRefresh.loadServiceInit {
            loadSir.showLoading()
            // true is passed for the first load, retry and pull-to-refresh; false is passed only
            // by load-more.
            requestViewModel.loadPaperReportList(true)
        }

        recyclerView.setupRecyclerView(
            GridLayoutManager(context, 1), paperReportAdapter
            , false
        )
        // The 12dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, ConvertUtils.dp2px(12F),true))

        recyclerView.initLoadMore {
            requestViewModel.loadPaperReportList(false) }

        swipeRefresh.initRefresh {
            requestViewModel.loadPaperReportList(true) }
    }

    override fun initData() {
        // Must follow initView, since loadSir is assigned there.
        loadSir.showLoading()
        // The header is added before the first page is requested, so item positions include it
        // from the start.
        addHeaderView()
        initItemClick()
        requestViewModel.loadPaperReportList(true)
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_finished_test

}
