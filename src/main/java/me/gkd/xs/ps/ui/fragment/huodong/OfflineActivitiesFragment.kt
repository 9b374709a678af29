/*
 * Shows a list of hot events under a header that holds a horizontal "most active" list and an
 * image banner, all fed by RequestHuoDongViewModel. The load-state view's retry, pull-to-refresh
 * and the first load all call loadActivityHomePage(true), while load-more calls it with no
 * argument. Two LiveData streams drive the screen: the home-page result fills the header and
 * banner, and the hot-events result goes through loadListData into the main adapter.
 * mostActiveList is shared between the banner binding and its click delegate, so a banner position
 * indexes into it.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityHomePageResponse
import me.gkd.xs.ps.ui.activity.huodong.HuoDongDetailActivity
import me.gkd.xs.ps.ui.adapter.HuoDongHomeAdapter
import me.gkd.xs.ps.ui.adapter.HuoDongMostActivityAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class OfflineActivitiesFragment : BaseFragment<BaseViewModel>() {

    private val viewModel by viewModels<RequestHuoDongViewModel>()

    /**
     * Both adapters start empty: homeAdapter backs the main list and carries the header, and
     * mostAdapter backs the horizontal list inside that header.
     */
    private val homeAdapter by lazy { HuoDongHomeAdapter(arrayListOf()) }
    private val mostAdapter by lazy { HuoDongMostActivityAdapter(arrayListOf()) }

    /**
     * Set in initView; both observers call it, so it must be assigned before any result is
     * delivered.
     */
    private lateinit var loadSir: LoadService<Any>
    /**
     * Assigned by addHeadView; setListeners and the home-page observer both read it and would
     * throw if it were still unset.
     */
    private lateinit var headView: View

    /**
     * Replaced with data.tb on every successful home-page result, so the banner click always reads
     * the latest list.
     */
    private var mostActiveList = arrayListOf<GetActivityHomePageResponse.MostActiveBean>()


    /**
     * The header is inflated with no parent, and the adapter attaches it to the main list.
     */
    private fun addHeadView(){
        headView = LayoutInflater.from(context).inflate(R.layout.header_huodong,null)
        val recentHotRv=headView.findViewById<RecyclerView>(R.id.rv_recent_hot)
        recentHotRv.setupRecyclerView(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false),mostAdapter,needDivide = true)
        homeAdapter.addHeaderView(headView)
    }


    /**
     * Fast repeat taps are dropped through ClickGuard, and each clicked item is cast to its
     * adapter's bean type to get the eventKey.
     */
    private fun setListeners() {
        homeAdapter.setOnItemClickListener { adapter, _, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener

            val item=adapter.getItem(position) as GetActivityHomePageResponse.HotEventBean
            HuoDongDetailActivity.start(requireContext(),item.eventKey)
        }


        mostAdapter.setOnItemClickListener { adapter, _, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener

            val item=adapter.getItem(position) as GetActivityHomePageResponse.MostActiveBean
            HuoDongDetailActivity.start(requireContext(),item.eventKey)
        }


        // The banner position is used directly as an index into mostActiveList, which matches
        // because the image list is built from it in the same order.
        headView.findViewById<BGABanner>(R.id.banner).setDelegate { _, _, _, position ->
            HuoDongDetailActivity.start(requireContext(),mostActiveList[position].eventKey)
        }
    }

    override fun observeData() {
        viewModel.activityHomePageLiveData.observe(viewLifecycleOwner){
            // Called before isSuccess is checked, so the loading view is cleared even when the
            // request failed.
            loadSir.showSuccess()

            if (it.isSuccess){
                // The !! throws if a successful result carries null data.
                val data=it.data!!
                val mostActiveData=data.mostActive
                // For a null or empty list, INVISIBLE keeps the list's space in the header while
                // the empty tip is shown.
                if (mostActiveData.isNullOrEmpty()){
                    headView.findViewById<RecyclerView>(R.id.rv_recent_hot).visibility = View.INVISIBLE
                    headView.findViewById<TextView>(R.id.tv_most_empty_tip).visibility = View.VISIBLE
                }else{
                    headView.findViewById<RecyclerView>(R.id.rv_recent_hot).visibility = View.VISIBLE
                    headView.findViewById<TextView>(R.id.tv_most_empty_tip).visibility = View.GONE

                    mostAdapter.setNewData(mostActiveData)
                }


                // One cover URL per tb entry, in the same order, so banner positions line up with
                // mostActiveList.
                val imageUrlList= arrayListOf<String>()
                mostActiveList=data.tb
                mostActiveList.forEach {item->
                    imageUrlList.add(item.coverPath)
                }

                headView.findViewById<BGABanner>(R.id.banner).run {
                    // Each banner model is a cover URL loaded by Glide, with the default cover
                    // used while loading and on error.
                    setAdapter { _, view, model, position ->
                        Glide.with(this@OfflineActivitiesFragment).load(model)
                            .placeholder(R.mipmap.img_default_cover)
                            .error(R.mipmap.img_default_cover)
                            .dontAnimate()
                            .into(view as ImageView)

                    }
                    setData(imageUrlList,null)
                }
            }

        }

        viewModel.hotEventsLiveData.observe(viewLifecycleOwner) {
            loadListData(
                it,
                homeAdapter,
                loadSir,
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh),
                false
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The retry action shows loading and repeats the same request as the first load.
        loadSir = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            showLoading(loadSir)
            viewModel.loadActivityHomePage(true)
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).run {

            setupRecyclerView(
                LinearLayoutManager(requireContext()),
                homeAdapter,
                needDivide = true
            )

            // Load-more asks for the next home page; its hot events are appended and the header is
            // bound again.
            initLoadMore {
                viewModel.loadActivityHomePage()
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.loadActivityHomePage(true)
        }
    }

    override fun initData() {
        super.initData()
        // addHeadView must run before setListeners, because setListeners reads headView.
        addHeadView()
        setListeners()

        viewModel.loadActivityHomePage(true)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_offline_activities
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
