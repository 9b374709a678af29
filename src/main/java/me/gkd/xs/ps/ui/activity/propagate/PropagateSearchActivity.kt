/*
 * Runs a search screen for propagate material. Typing keeps the current keyword, and each search
 * trigger asks the view model for results with it: the keyboard search key, the search icon, a
 * history chip, pull-to-refresh and the empty-state retry start over, while scrolling to the end
 * loads more. The result observer stops the spinners, records the keyword in a persisted history
 * of at most ten entries, and passes the page to loadListData. initView must run
 * setupSearchHistory before setListeners, because the listeners attach to the history adapter it
 * creates.
 */
package me.gkd.xs.ps.ui.activity.propagate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_propagate_search.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.propagate.ColumnNamesRecommendBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.propagate.PropagateListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestPropagateViewModel

class PropagateSearchActivity : BaseActivity<BaseViewModel>() {

    /**
     * Kept apart from the BaseViewModel type argument; every request and result on this screen
     * goes through this instance.
     */
    private val viewModel: RequestPropagateViewModel by viewModels()

    // 列表 Adapter
    private val listAdapter by lazy { PropagateListAdapter(ArrayList()) }

    // 空布局管理类
    private lateinit var loadService: LoadService<Any>

    // 搜索历史记录
    private lateinit var searchHistoryAdapter: CommonAdapter<String>
    private var historyList: ArrayList<String> = arrayListOf()

    // 搜索关键词
    private var keyword: String = ""

    // 是否已收到过列表数据
    private var isResume = false

    /**
     * 伴生对象，提供静态启动方法
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PropagateSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 设置状态栏样式
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            removeSupportAllView()
            init()
        }
    }

    /**
     * 初始化 View 相关事宜
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The retry lambda reads loadService only when retry is tapped, after this assignment has
        // finished.
        loadService = swipeRefresh.loadServiceInit {
            loadService.showLoading()
            viewModel.getRecommendAndSearch(true, name = keyword)
        }
        // A GridLayoutManager with one span gives a plain single-column list. Load-more is the
        // only caller that passes false; every fresh search passes true.
        recyclerView.setupRecyclerView(GridLayoutManager(this, 1), listAdapter).run {
            initLoadMore {
                viewModel.getRecommendAndSearch(false, name = keyword)
            }
        }
        swipeRefresh.run {
            setOnRefreshListener {
                // If ClickGuard reports a repeat within the 1000L window, the spinner is turned
                // off and no request is sent.
                if (!ClickGuard.isFastClick(1000L)) {
                    swipeRefresh.isRefreshing = true
                    viewModel.getRecommendAndSearch(true, name = keyword)
                } else {
                    swipeRefresh.isRefreshing = false
                }
            }
        }
        cl_search_history.visibility =
            if (AppCache.getPropagateSearchHistory().isNullOrEmpty()) View.GONE else View.VISIBLE
        Log.e("http", "搜索记录：" + AppCache.getPropagateSearchHistory())
        // historyList is the same list object that the chip adapter and addSearchHistory later use
        // and change.
        historyList = AppCache.getPropagateSearchHistory()!!
        setupSearchHistory()
        setListeners()
    }

    /**
     * 初始化历史搜索记录
     */
    private fun setupSearchHistory() {
        searchHistoryAdapter = object :
            CommonAdapter<String>(R.layout.item_bottom, historyList) {
            override fun bindItem(
                holder: BaseViewHolder,
                item: String,
                position: Int
            ) {
                holder.setText(R.id.tv_name, item)
            }

        }
        // Chips sit left to right and wrap onto new rows, starting at the left edge.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //主轴为水平方向，起点在左端
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        search_history_recyclerview.layoutManager = flexboxLayoutManager
        search_history_recyclerview.adapter = searchHistoryAdapter
        searchHistoryAdapter.setList(historyList)
        searchHistoryAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the trimmed keyword at the front and drops the oldest entries beyond ten, then saves
     * and redraws. For example, a full list a…j plus a search for "k" becomes k,a…i, and "j" is
     * lost. A blank keyword is ignored. A keyword already in the list is neither added nor moved.
     */
    private fun addSearchHistory() {
        if (!historyList.contains(keyword.trim())) {
            if (keyword.trim().isNotEmpty()) {
                historyList.add(0, keyword.trim())
                while (historyList.size > 10) {
                    historyList.removeAt(historyList.size - 1)
                }
                AppCache.setPropagateSearchHistory(historyList)
                searchHistoryAdapter.setList(historyList)
                searchHistoryAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取布局层的id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_propagate_search
    }

    /**
     * 设置各种点击事件
     */
    private fun setListeners() {
        iv_back.setOnClickListener {
            finish()
        }
        et_propagate_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Changes on every keystroke and is not trimmed, so requests send the raw text
                // while the history keeps the trimmed form.
                keyword = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        et_propagate_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Returning true consumes the search action. Any other IME action returns false
                // and is left to the default handling.
                EditorInfo.IME_ACTION_SEARCH -> {  // 搜索

                    showLoading()
                    viewModel.getRecommendAndSearch(true, name = keyword)
                    true
                }
                else -> false
            }
        }
        iv_search.setOnClickListener {
            showLoading()
            viewModel.getRecommendAndSearch(true, name = keyword)
        }
        searchHistoryAdapter.setOnItemClickListener { adapter, _, position ->
            showLoading()
            // The keyword is set before setText, and the text watcher then writes the same value
            // again.
            keyword = adapter.getItem(position) as String
            et_propagate_search.setText(keyword)
            viewModel.getRecommendAndSearch(true, name = keyword)
        }
        // 列表项点击
        listAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            val bean = adapter.getItem(position) as ColumnNamesRecommendBean
            // The reading count is posted before navigation. materialKey must parse as an Int
            // here, because toInt throws on any other text.
            viewModel.postReadingVolume(bean.materialKey)
            // 跳转到详情
            if ((bean.materialType == "1") || (bean.materialType == "文章")) {
                // materialType "1" or "文章" opens the web page. Any other type opens the detail
                // screen, which also gets the cover.
                PropagateWebActivity.launch(this@PropagateSearchActivity, bean.materialKey.toInt())
            } else {
                PropagateDetailActivity.start(
                    this@PropagateSearchActivity,
                    bean.materialKey.toInt(),
                    bean.materialCover
                )
            }
        }
    }


    /**
     * 监听数据结果
     */
    override fun observeData() {
        // Runs for every page, including load-more pages. The duplicate check in addSearchHistory
        // keeps repeat pages from adding entries. The history panel is shown again only when the
        // first page comes back empty.
        viewModel.columnNamesResult.observe(this, Observer { resultState ->
            dismissLoading()
            isResume = true
            swipeRefresh.isRefreshing = false
            addSearchHistory()
            cl_search_history.visibility =
                if (resultState.isFirstEmpty) View.VISIBLE else View.GONE
            loadListData(resultState, listAdapter, loadService, recyclerView, swipeRefresh)
        })
        // 阅读量结果
        viewModel.readingVolumeResult.observe(this, Observer { resultState ->
            dismissLoading()
        })
    }
}
