/*
 * Lists the posts the current user has liked, with paging, pull-to-refresh and a load-state page,
 * and opens a post's detail screen on tap. initView connects the load-state page, a single-column
 * list, load-more and pull-to-refresh to postGetContentLikeList, then shows a loading dialog and
 * fetches the first page. observeData sends each result from contentLikeLiveData through
 * loadListData, which fills the adapter and updates the load-state page and both refresh widgets.
 * The first load, retry and refresh pass true, while load-more passes no argument. A header row
 * added in initEvent shifts click positions by one.
 */
package me.gkd.xs.ps.ui.fragment.myThumbsUp

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.blankj.utilcode.util.ConvertUtils
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean
import me.gkd.xs.ps.ui.activity.circle.PostDetailActivity
import me.gkd.xs.ps.ui.adapter.circle.CircleMyThumbsUpAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class MyThumbsUpPostFragment: BaseFragment<BaseViewModel>() {

    private val viewModel: RequestCircleInfoViewModel by viewModels()
    private lateinit var loadSir: LoadService<Any>
    private lateinit var headerView: View

    /**
     * Starts empty and is filled by loadListData from each result; it is created lazily on first
     * use by setupRecyclerView or the click listener.
     */
    private val adapter: CircleMyThumbsUpAdapter by lazy {
        CircleMyThumbsUpAdapter(arrayListOf())
    }

    //头部布局
    private fun initHeaderView(){
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none,null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headerView)
    }

    /**
     * Click positions include the header, so tapping the first post gives position 1, which reads
     * data item 0.
     */
    private fun initItemClick(){
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            // the header_none header view takes position 0
            val data = baseQuickAdapter.getItem(position - 1) as RecommendContentBean
            // Each tap also shows a toast and writes an error-level log line with the position and
            // contentKey before the detail screen opens.
            PromptHelper.showToast("position:"+position+",data.contentKey:"+data.contentKey)
            Log.e("http","position:"+position+",data.contentKey:"+data.contentKey)
            PostDetailActivity.start(requireContext(),data.contentKey)
        }
    }


    /**
     * Observation follows the fragment view's lifecycle, not the activity's. Every emitted result
     * dismisses the loading dialog before the list and load state are updated.
     */
    override fun observeData() {
        //请求我的点赞列表
        viewModel.contentLikeLiveData.observe(viewLifecycleOwner, Observer { resultState ->
            dismissLoading()
            val refreshLayout = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
            val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // loadSir is lateinit, so this relies on initView having assigned it before the first
            // result is delivered.
            loadListData(resultState, adapter, loadSir,refreshLayout,swipeRefresh)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The block runs when the load-state page requests a reload; it shows the placeholder and
        // restarts from the first page.
        loadSir = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            // 界面加载占位状态页配置
            loadSir.showLoading()
            //加载我的点赞列表
            viewModel.postGetContentLikeList(true)
        }

        val refreshLayout = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)

        refreshLayout.apply {
            setupRecyclerView(
                GridLayoutManager(requireContext(),1),
                this@MyThumbsUpPostFragment.adapter,
                true
            )
            //设置分割线
            val topBottom = ConvertUtils.dp2px(12.0f)
            // 12dp is converted to pixels for the screen density and sets the spacing between
            // rows.
            addItemDecoration(SpaceGridItemDecoration(0, topBottom, false))
        }

        refreshLayout.initLoadMore {
            // Unlike refresh, this call passes no argument, so the page choice rests on the view
            // model's default parameter.
            viewModel.postGetContentLikeList()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.postGetContentLikeList(true)
        }

        // The loading dialog shown here is dismissed by the observer when the first result
        // arrives.
        showLoading()

        //加载我的点赞列表
        viewModel.postGetContentLikeList(true)


    }

    override fun initEvent() {
        // requireView() inside needs the fragment's view to exist already.
        initHeaderView()
        initItemClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_thumbs_up_post
    }
}
