/*
 * Shows a refreshable, pageable feed of recommended posts, with a horizontal header strip of
 * official circles above it, and lets the user follow authors, like posts, open images and move to
 * detail screens. Requests go through RequestCircleInfoViewModel, and the LiveData observers write
 * the results back into the feed adapter and the local circleList copy. Child clicks store the
 * tapped adapter position in position. The follow and like observers later read
 * circleList[position-1] from that, so a result always applies to the most recently tapped row.
 */
package me.gkd.xs.ps.ui.fragment.circle

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.util.SmartGlideImageLoader
import kotlinx.android.synthetic.main.fragment_circle_recommend.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.circle.OfficialCircle
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean
import me.gkd.xs.ps.ui.activity.circle.PostDetailActivity
import me.gkd.xs.ps.ui.activity.circle.SocialCircleActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongDetailActivity
import me.gkd.xs.ps.ui.adapter.CircleRecommendAdapter
import me.gkd.xs.ps.ui.adapter.DynamicOfCircleAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class CircleRecommendFragment: BaseFragment<BaseViewModel>() {
    private val viewModel:RequestCircleInfoViewModel by viewModels()
    private lateinit var headView: View

    /**
     * Adapter position of the last tapped child view. The header view takes adapter slot 0, so the
     * matching feed index is position-1.
     */
    private var position: Int=0
    /**
     * Stays false until the first feed or header response arrives, so onResume does not repeat the
     * request that initData already sent.
     */
    private var dataLoaded = false

    private lateinit var loadService: LoadService<Any>

    private val adapter:DynamicOfCircleAdapter by lazy {
        DynamicOfCircleAdapter(arrayListOf())
    }
    private val headerAdapter:CircleRecommendAdapter by lazy {
        CircleRecommendAdapter(arrayListOf())
    }
    /**
     * Local copy of the feed that the follow and like observers edit and push back into the
     * adapter. It is replaced on refresh and grows on load-more.
     */
    private var circleList=ArrayList<RecommendContentBean>()


    override fun observeData() {
        // Each response hides the loading dialog and hands paging, empty and error state display
        // to loadListData.
        viewModel.recommendContentLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            // A refresh replaces the whole copy, while a next page appends to it. This keeps
            // circleList index-aligned with the adapter's data when the follow and like observers
            // use position-1.
            if (it.isRefresh){
                circleList=it.listData
            }else{
                circleList.addAll(it.listData)
            }
            it.loadListData(adapter,loadService,recyclerView,swipeRefresh)
            dataLoaded = true

        })

        viewModel.officialCircleLiveData.observe(viewLifecycleOwner, Observer {
            dataLoaded = true
            if (it.isSuccess){
                // Null and an empty list both count as empty: the placeholder text shows and the
                // horizontal list hides, and a non-empty list does the reverse.
                headView.findViewById<TextView>(R.id.tv_empty_recommend).isVisible=it.data.isNullOrEmpty()
                headView.findViewById<RecyclerView>(R.id.rv_recommend).isVisible=it.data.isNullOrEmpty().not()
                headerAdapter.setList(it.data)
            }else{
                PromptHelper.showToast(it.errorMsg)
            }
        })

        viewModel.concernUserLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (it.isSuccess){
                Log.e("http","circleListData.size:"+circleList.size)
                // Every post by the same creator is marked, not only the tapped one. Example: tap
                // follow on adapter row 3, so position is 3 and circleList[2] is read. All posts
                // whose creator equals that creator get isConcern=1.
                for(circle in circleList){
                    if (circle.creator==circleList[position-1].creator)circle.isConcern=1
                }
                adapter.setList(circleList)
                adapter.notifyDataSetChanged()
            }else{
                PromptHelper.showToast(it.errorMsg)
            }
        })

        viewModel.cancelConcernUserLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (it.isSuccess){
                Log.e("http","circleListData.size:"+circleList.size)
                for(circle in circleList){
                    // Mirrors the follow observer and clears isConcern on every post by the tapped
                    // post's creator.
                    if (circle.creator==circleList[position-1].creator)circle.isConcern=0
                }
                adapter.setList(circleList)
                adapter.notifyDataSetChanged()
            }else{
                PromptHelper.showToast(it.errorMsg)
            }
        })
        viewModel.likeContentLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (it.isSuccess){
                Log.e("http","circleListData.size:"+circleList.size)
                // Only the tapped post changes. Its like flag is set and its count goes up by one,
                // so a count of 4 shows as 5 without reloading the page.
                circleList[position-1].isLike=1
                circleList[position-1].likeCount=circleList[position-1].likeCount+1
                adapter.setList(circleList)
                adapter.notifyDataSetChanged()
            }else{
                PromptHelper.showToast(it.errorMsg)
            }
        })
        viewModel.cancelLikeContentLiveData.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (it.isSuccess){
                Log.e("http","circleListData.size:"+circleList.size)
                // Clears the like and lowers the count by one, so 5 shows as 4.
                circleList[position-1].isLike=0
                circleList[position-1].likeCount=circleList[position-1].likeCount-1
                adapter.setList(circleList)
                adapter.notifyDataSetChanged()
            }else{
                PromptHelper.showToast(it.errorMsg)
            }
        })
    }

    override fun getLayoutId(): Int  = R.layout.fragment_circle_recommend

    override fun initView(savedInstanceState: Bundle?) {
        dataLoaded = false

        // The retry action from the load-state view shows the loading state and asks again for the
        // first page.
        loadService = swipeRefresh.loadServiceInit {
            loadService.showLoading()
            viewModel.getCircleRecommend(true)
        }

        recyclerView.setupRecyclerView(LinearLayoutManager(context),adapter,false)

        recyclerView.initLoadMore {
            viewModel.getCircleRecommend(false)
        }

        swipeRefresh.initRefresh {
            viewModel.getCircleRecommend(true)
        }
        // The spinner is stopped at once and a first-page reload is requested. The progress that
        // stays visible comes from the load state rather than the pull indicator.
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing=false
            viewModel.getCircleRecommend(true)
        }
    }



    override fun initData() {

        // The header must be attached and the listeners set before the first request, so that the
        // first response has a headView to fill.
        initHeaderView()
        initListeners()

        showLoading()
        viewModel.getCircleRecommend(true)
    }
    /**
     * Returning to this screen reloads the first page once data has arrived before, so follow and
     * like changes made on other screens show up here.
     */
    override fun onResume() {
        super.onResume()
        if (dataLoaded) {
            showLoading()
            viewModel.getCircleRecommend(true)
        }
    }


    private fun initHeaderView() {
        // The view is inflated with no parent because the feed adapter attaches it as its header
        // row.
        headView= LayoutInflater.from(context).inflate(R.layout.header_circle_recommend,null)
        headView.findViewById<RecyclerView>(R.id.rv_recommend).setupRecyclerView(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false), headerAdapter, false)
        recyclerView.addHeaderView(headView)
    }
    private fun initListeners() {
        tv_empty.setOnClickListener {
            showLoading()
            viewModel.getCircleRecommend(true)
        }
        // The tapped adapter position is kept in the position field. The follow and like observers
        // read it again when their responses arrive.
        adapter.setOnItemChildClickListener(OnItemChildClickListener{ adapter, view, i ->
            position=i
            Log.e("http","position:"+i)
            // the list has a header view, so item positions are shifted by one
            val item=adapter.getItem(i-1) as RecommendContentBean
            when(view.id){
                //关注
                R.id.tv_focus_on ->{
                    // Each button toggles on the current flag: 0 sends the positive request, and
                    // any other value sends the cancel request.
                    showLoading()
                    if (item.isConcern==0){
                        viewModel.postConcernUser(item.creator)
                    }else{
                        viewModel.postCancelConcernUser(item.creator)
                    }
                }
                //点赞
                R.id.ll_good_like ->{
                    showLoading()
                    if (item.isLike==0){
                        viewModel.postLikeContent(item.contentKey)
                    }else{
                        viewModel.postCancelLikeContent(item.contentKey)
                    }
                }
                R.id.cl_huodong_addition ->{
                    // The activity's source key is passed on as a string. For a null key, toString
                    // gives "null".
                    HuoDongDetailActivity.start(requireContext(),item.sourceKey.toString())
                }
                //跳转到社圈
                R.id.tv_belong,R.id.iv_belong_-> SocialCircleActivity.start(requireContext(),item.circleKey)
                //转发
                R.id.ll_forward ->{
                    PromptHelper.showToast(getString(R.string.not_open))
                }
                //点击整个动态列表区域
                R.id.ll_bottom ->{
                    PostDetailActivity.start(requireContext(),item.contentKey)
                }

            }
        })

        // Uses the same header offset as the child clicks: adapter position 1 is feed item 0.
        adapter.setOnItemClickListener(OnItemClickListener{ adapter, _, position ->
            Log.e("http","position:"+position)
            val item=adapter.getItem(position-1)!! as RecommendContentBean
            PostDetailActivity.start(requireContext(),item.contentKey)
        })

        // Collects the materialPath of every image in the post and opens a full-screen viewer at
        // the tapped image's index.
        adapter.setNavigationAction { item, view, position->
            val urls = arrayListOf<Any>()
            for (b in item) {
                urls.add(b.materialPath)
            }
            val imgView = view.findViewById<ImageView>(R.id.iv_image)
            val popupView = XPopup.Builder(requireContext())
                .asImageViewer(imgView, position,urls,object:OnSrcViewUpdateListener{
                    // When the viewer changes page, its source view is reset to the iv_image found
                    // in the row that opened it.
                    override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                        popupView.updateSrcView(view.findViewById(R.id.iv_image))
                    }
                },object:SmartGlideImageLoader(){

                })
            // The black colour resource is used as the viewer's background.
            popupView.setBgColor(resources.getColor(R.color.black).toInt())
            popupView.show()
        }

        // The header strip adds no header of its own, so its positions map directly to its items.
        headerAdapter.setOnItemClickListener(OnItemClickListener{ adapter, _, position ->
            val item=adapter.getItem(position) as OfficialCircle
            SocialCircleActivity.start(requireContext(),item.circleKey)
        })
    }
}
