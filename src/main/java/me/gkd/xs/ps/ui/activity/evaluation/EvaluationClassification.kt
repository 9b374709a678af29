/*
 * Shows scale categories next to the scales of the selected category, and caches each category's
 * scale list so that returning to a category reuses it. initView sends the category request, and
 * its result fills both adapters, marks the first category as clicked and stores that category's
 * scales in the cache. Clicking another category moves the isClick flag, then either shows the
 * cached list or requests that category's scales. A reply is shown only if it still belongs to the
 * clicked category, and it is cached either way. papers is updated alongside every setList on the
 * scale adapter, so a scale click reads the entry that is on screen.
 */
package me.gkd.xs.ps.ui.activity.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.ImmersionBar
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.evaluation.PaperClassListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.ui.adapter.PaperClassAdapter
import me.gkd.xs.ps.ui.adapter.PaperListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestScaleViewModel

class EvaluationClassification : BaseActivity<BaseViewModel>() {

    /**
     * Opens this page from any Context; the context must be non-null because it is dereferenced to
     * start the activity.
     */
    object Launcher {

        /**
         * 跳转量表分类页面
         * @param mContext Context
         */
        fun launch(mContext: Context?) {
            val intent = Intent(mContext,EvaluationClassification::class.java)
            mContext!!.startActivity(intent)
        }
    }

    /**
     * Activity-scoped view model that carries both the category request and the per-category scale
     * request observed in observeData.
     */
    private val viewModel: RequestScaleViewModel by viewModels()

    private val paperClassAdapter: PaperClassAdapter by lazy { PaperClassAdapter(arrayListOf()) }

    private val paperListAdapter: PaperListAdapter by lazy { PaperListAdapter(arrayListOf()) }

    /**
     * Cache of scale lists keyed by category paperCode; entries are only added when absent and
     * never replaced, and they come from the category response (first category) and from
     * per-category replies.
     */
    var paperListMap: Map<String, ArrayList<PaperListResponse.paperlistData>> = mutableMapOf()

    /**
     * Same list object the category adapter shows, so the click listener can index it by adapter
     * position.
     */
    var paperClasses: ArrayList<PaperClassListResponse.paperclassDataBean> = arrayListOf()

    /**
     * Scales currently shown, read by position when a scale item is clicked.
     */
    var papers: ArrayList<PaperListResponse.paperlistData> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_evaluation_classification

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化 immersionBar
        ImmersionBar
            .with(this).apply {
                statusBarColor(R.color.white)
                statusBarDarkFont(true)
                fitsSystemWindows(true)
            }.init()

        initListeners()
        requestClasses()

        val scaleClassList = findViewById<SwipeRecyclerView>(R.id.scale_class_list)
        scaleClassList.setupRecyclerView(
            GridLayoutManager(baseContext,1),
            paperClassAdapter
        )
        // Pull-to-refresh on the list's parent is hooked up only when that parent is a
        // SwipeRefreshLayout, and it re-runs just the category request, whose observer marks the
        // first category as clicked again.
        scaleClassList.addItemDecoration(
            SpaceGridItemDecoration(0,
            com.blankj.utilcode.util.ConvertUtils.dp2px(10f), false)
        )
        (scaleClassList.parent as? SwipeRefreshLayout)?.initRefresh { viewModel.getPaperClassListData() }

        val scaleList = findViewById<RecyclerView>(R.id.scale_list)
        scaleList.setupRecyclerView(
            GridLayoutManager(baseContext,1),
            paperListAdapter
        )
        scaleList.addItemDecoration(
            SpaceGridItemDecoration(0,
                com.blankj.utilcode.util.ConvertUtils.dp2px(12f), true)
        )
    }

    override fun observeData() {
        /** 量表分类跟量表列表数据监听 **/
        viewModel.paperClassListLiveData.observe(this, Observer { resultState ->
            parseState(resultState,{
                //分类列表数据
                it.paperClass.firstOrNull()?.isClick = true
                // Flagging the first category before setList makes it render as selected, matching
                // the scale list set next, which is cached under that category's code.
                paperClassAdapter.setList(it.paperClass)
                //量表列表数据
                paperListAdapter.setList(it.paper)

                paperClasses = it.paperClass

                // Seeds the cache only when the entry is missing, so a refresh does not overwrite
                // scales already stored for the first category.
                if (it.paperClass.isNotEmpty() && paperListMap[it.paperClass[0].paperCode] == null) {
                    paperListMap += Pair(it.paperClass[0].paperCode, it.paper)
                }

                papers = it.paper
            },{
                //失败回调
                showToast(this,it.errorMsg)
            })
        })
        //点击分类后的到的量表列表数据
        viewModel.paperListLiveData.observe(this, Observer {
            if (it.isSuccess) {
                // Shows the reply only if its category is still selected: click A, then B before
                // A's reply arrives, and A's reply fails this check and is only cached, so B's
                // list stays on screen.
                if (paperClasses.firstOrNull { c -> c.isClick }?.paperCode == it.errorMsg) {
                    paperListAdapter.setList(it.data)

                    papers = it.data!!
                }

                // errorMsg is the cache key here. It must equal the paperCode passed to
                // loadPaperList, or the lookup in the class click listener never hits.
                if (paperListMap[it.errorMsg] == null) {
                    paperListMap += Pair(it.errorMsg, it.data!!)
                }
            }else{
                // No cache entry is written on failure, so the next click on that category sends
                // the request again.
                showToast(this,it.errorMsg)
            }
        })
    }

    /**
     * 监听事件
     */
    fun initListeners() {
        val toolBar = findViewById<Toolbar>(R.id.tool_bar)
        toolBar.setNavigationOnClickListener { finish() }

        // Clicks on the already-selected category do nothing; otherwise the selection moves and
        // the scales come from the cache or from a request.
        paperClassAdapter.setOnItemClickListener { adapter, view, position ->
            if (!paperClasses[position].isClick) {
                // run gives return@run a target, so the loop stops at the first selected category,
                // which keeps at most one flagged.
                run {
                    paperClasses.forEachIndexed { index, paperclass ->
                        if (paperclass.isClick) {
                            paperclass.isClick = false
                            paperClassAdapter.notifyItemChanged(index)
                            return@run
                        }
                    }
                }
                paperClasses[position].isClick = true
                paperClassAdapter.notifyItemChanged(position)

                if (paperListMap[paperClasses[position].paperCode] != null) {
                    paperListAdapter.setList(paperListMap[paperClasses[position].paperCode])
                    papers = paperListMap[paperClasses[position].paperCode]!!
                } else {
                    // On a cache miss the scale list keeps showing the previous category's scales
                    // until the reply passes the check in observeData.
                    viewModel.getPaperListData(paperClasses[position].paperCode)
                }
            }
        }

        // Reads from papers rather than the raw response, so the paperCode and sourceNo match the
        // list the adapter currently shows.
        paperListAdapter.setOnItemClickListener { adapter, view, position ->
            EvaluationDetail.IntentHelper.start(this,papers[position].paperCode,
                "4",papers[position].sourceNo,"")
        }
    }

    /**
     * 请求量表分类
     */
    fun requestClasses() {
        // Pull-to-refresh makes the same view model call, and both results arrive through
        // paperClassListLiveData.
        viewModel.getPaperClassListData()
    }
}
