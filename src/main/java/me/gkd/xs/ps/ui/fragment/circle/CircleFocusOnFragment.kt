/*
 * Shows a list of circle moments under an empty header row, with pull-to-refresh, load-more and a
 * full-screen image viewer for tapped pictures. initView sets up the loading-state wrapper, the
 * list and its load-more listener, the refresh gesture and the adapter's image action. initData
 * then adds the header and calls RequestCircleInfoViewModel.loadFocusOnMoments with the fragment's
 * moments list. initView has to run before initData, because loadService is lateinit and is only
 * assigned there.
 */
package me.gkd.xs.ps.ui.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.circle.CircleFocusOnResponse
import me.gkd.xs.ps.ui.adapter.DynamicOfCircleAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class CircleFocusOnFragment: BaseFragment<BaseViewModel>() {

    /**
     * Assigned in initView. initData calls showLoading on it, so reading it before initView has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Assigned once by initHeadView, which initData calls, and then added to the SwipeRecyclerView
     * as its header.
     */
    private lateinit var headView: View

    /**
     * The same list is passed to every loadFocusOnMoments call, both on first load and on load-more.
     * The adapter starts with its own empty list.
     */
    private var moments = mutableListOf<CircleFocusOnResponse.MomentsBean>()

    /**
     * Created on first access inside initView, so the list and setNavigationAction share the same
     * instance.
     */
    private val adapter by lazy {
        DynamicOfCircleAdapter(mutableListOf())
    }
    private val viewModel: RequestCircleInfoViewModel by viewModels()

    //添加头部
    private fun initHeadView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headView)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The callback given to loadServiceInit only switches back to the loading state and starts
        // no request.
        loadService = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            loadService.showLoading()
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).apply {
            setupRecyclerView(LinearLayoutManager(this@CircleFocusOnFragment.context), this@CircleFocusOnFragment.adapter, false)
            // The spacing value is 12dp, converted to pixels for the current screen density.
            addItemDecoration(SpaceGridItemDecoration(0, com.blankj.utilcode.util.ConvertUtils.dp2px(12f), false))
            initLoadMore(object : SwipeRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadFocusOnMoments(moments)
                }
            })
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {

        }
        // Pulling down only turns the spinner off again; no data request is made from here.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
        // The action receives photoModelList, the tapped item view and the index it. The image
        // viewer opens from that view's iv_image at that index and loads pictures through
        // SmartGlideImageLoader.
        adapter.setNavigationAction { photoModelList, view, it ->
            val popup = XPopup.Builder(requireContext())
                .asImageViewer(
                    view.findViewById<ImageView>(R.id.iv_image),
                    it,
                    photoModelList,
                    object : OnSrcViewUpdateListener {
                        override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                            // While the viewer pages, its source view is kept on the clicked item's
                            // iv_image.
                            popupView.updateSrcView(view.findViewById<ImageView>(R.id.iv_image))
                        }
                    },
                    object : com.lxj.xpopup.util.SmartGlideImageLoader() {})
            // The viewer's background is set to the app's black color before it is shown.
            popup.setBgColor(resources.getColor(R.color.black))
            popup.show()
        }
    }

    override fun initData() {
        // The loading state is shown first, then the header is added, then the request is started.
        loadService.showLoading()

        initHeadView()
        initListeners()

        viewModel.loadFocusOnMoments(moments)

        // This runs right after loadFocusOnMoments returns, not when its data arrives.
        loadService.showSuccess()
    }

    private fun initListeners() {
    }

    override fun observeData() {

    }

    /**
     * This layout must contain R.id.swipeRefresh and R.id.recyclerView, because every
     * requireView().findViewById call in this fragment looks them up.
     */
    override fun getLayoutId() = R.layout.fragment_circle_focus_on

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
