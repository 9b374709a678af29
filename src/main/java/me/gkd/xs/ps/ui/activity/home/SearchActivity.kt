/*
 * Lets the user type a query, runs a paper search and lists the results; tapping a result opens a
 * detail screen. initView wires up the list, the search field and the cancel button. Pressing the
 * keyboard's search action writes the trimmed text into the view model's request and calls
 * getSearchInfoAPP. Results arrive through searchResult, and observeData hands them to
 * loadListData with the adapter, the load-state wrapper and the refresh layout.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.data.model.bean.home.SearchResponse
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.adapter.SearchListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestSearchViewModel
import me.gkd.xs.base.viewmodel.BaseViewModel

class SearchActivity : BaseActivity<BaseViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    private lateinit var loadSir: LoadService<Any>
    val adapter by lazy { SearchListAdapter(arrayListOf()) }
    val viewModel: RequestSearchViewModel by viewModels()
    @RequiresApi(23)
    override fun initView(savedInstanceState: Bundle?) {
        // loadSir is lateinit, so it must be assigned here before any searchResult update reaches
        // loadListData, or that access would throw.
        loadSir = loadServiceInit(findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            // no retry action
        }
        //搜索结果
        setupRecyclerView(findViewById(R.id.recyclerView), LinearLayoutManager(this), adapter)
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val bean = clickedAdapter.getItem(position) as SearchResponse.PaperInfoBean
            EvaluationDetail.IntentHelper.start(this@SearchActivity,bean.paperCode,"4",bean.sourceNo,"")

        }
        findViewById<EditText>(R.id.search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val string = v.text.toString()
                    // Only the search action is handled, and other IME actions do nothing here.
                    // Surrounding whitespace is dropped, so "  math " becomes "math".
                    viewModel.request.searchInfo = string.trim().toString()
                    showLoading()
                    viewModel.getSearchInfoAPP()
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs after the search starts.
                return false
            }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_search

    override fun observeData() {
        viewModel.searchResult.observe(this) {
            // This closes, on every emission, the loading dialog opened when the search was
            // submitted.
            dismissLoading()
            loadListData(it, adapter, loadSir, findViewById<SwipeRecyclerView>(R.id.recyclerView),findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))
        }
    }
}
