/*
 * Runs a home screen: a header with an auto-playing banner and four shortcut cards sits above a
 * two-column grid of papers that supports pull-to-refresh and load-more. initView must run before
 * initData, because initData and both observers use the loadSir field that initView assigns.
 * initData shows the loading state, builds the header, asks RequestXSViewModel for a fresh load
 * and then wires the listeners. observeData fills the message badge, banner, pending count and
 * list from homeDataState, and hands paged results from paperListState to loadListData. Most entry
 * points check flags on AppCache.user and show a coming-soon toast when the flag is off.
 */
package me.gkd.xs.ps.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ConvertUtils
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zhpan.bannerview.BannerViewPager
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.setAdapterMode
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.BannerResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.activity.body.MessageActivity
import me.gkd.xs.ps.ui.activity.body.OrderDateActivity
import me.gkd.xs.ps.ui.activity.body.PictureActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationClassification
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.home.SearchActivity
import me.gkd.xs.ps.ui.activity.home.TeacherActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.ui.adapter.BodyAdapter
import me.gkd.xs.ps.ui.adapter.banner.BannerSXAdapter
import me.gkd.xs.ps.viewmodel.request.RequestXSViewModel
import me.gkd.xs.util.LogUtil

/**
 * The generic BaseViewModel parameter goes to BaseFragment, but all requests and observed state
 * here come from the separate RequestXSViewModel below.
 */
class BodyFragment : BaseFragment<BaseViewModel>() {

    /**
     * Inflated once in initHeaderView. The observer looks up banner and card views through it, so
     * it must exist before the first homeDataState result arrives, and initData orders the calls
     * to make sure of that.
     */
    private lateinit var headerView: View

    /**
     * Created with an empty list so initView can attach it to the recycler before any data exists;
     * initHeaderView adds the header and homeDataState replaces the items.
     */
    private val bodyAdapter: BodyAdapter = BodyAdapter(arrayListOf())

    /**
     * Assigned in initView by wrapping the swipe-refresh layout. It is used by the retry callback,
     * initData and both observers, so none of them may run before initView.
     */
    private lateinit var loadSir: LoadService<Any>

    /**
     * Holds the latest banner list from a successful home-data response. It is not assigned
     * anywhere else, so reading it before the first success would throw.
     */
    private lateinit var bannerList: ArrayList<BannerResponse>

    /**
     * Scoped to this fragment through viewModels, so it lasts across view recreation within the
     * same fragment instance.
     */
    private val viewModel by viewModels<RequestXSViewModel>()

    private fun initHeaderView() {
        val user = AppCache.user
        val openConsult = user?.open == "0"
        // Inflated with no parent because the adapter, not this fragment, owns the header's place
        // in the list; see addHeaderView at the end of this method.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_body, null)
        // Must follow the inflate above, since initBanner finds the banner inside headerView.
        initBanner()
        // All four cards include the same layout and share child ids such as cl_container and
        // tv_quick_title, so each lookup is scoped to one include view to reach that card's own
        // children.
        with(headerView.findViewById<View>(R.id.include_cardViewConsultOrder)) {
            findViewById<ConstraintLayout>(R.id.cl_container)
                .setBackgroundResource(R.drawable.gradient_blue1)
            findViewById<TextView>(R.id.tv_quick_title).text = getString(R.string.consult_order)
            findViewById<TextView>(R.id.tv_quick_subtitle).text =
                getString(R.string.pro_authority_consult_qa)
            findViewById<ImageView>(R.id.iv_quick_logo)
                .setImageResource(R.mipmap.icon_xinshen_cipian_one)
            // Receives both the card, for a context, and the fragment, for requireActivity and
            // strings, so the routing logic can live in a separate class.
            setOnClickListener(ConsultClickListener(this, this@BodyFragment))
        }

        with(headerView.findViewById<View>(R.id.include_cardViewTestHall)) {
            findViewById<ConstraintLayout>(R.id.cl_container)
                .setBackgroundResource(R.drawable.gradient_119c9c_0ec4c4)
            findViewById<TextView>(R.id.tv_quick_title).text = getString(R.string.test_hall)
            findViewById<TextView>(R.id.tv_quick_subtitle).text =
                getString(R.string.study_careful_understand_myself)
            findViewById<ImageView>(R.id.iv_quick_logo)
                .setImageResource(R.mipmap.icon_xinshen_cipian_two)
            setOnClickListener {
                //测试厅
                if (!ClickGuard.isFastClick()) {
                    // Rapid repeat clicks are dropped. Only openSelfTest equal to 1 opens the
                    // classification screen; any other value, or a null user, shows the toast.
                    if (AppCache.user?.openSelfTest == 1) {
                        EvaluationClassification.Launcher.launch(requireActivity())
                    }else{
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.coming_soon),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

        with(headerView.findViewById<View>(R.id.include_cardViewPendingTable)) {
            findViewById<ConstraintLayout>(R.id.cl_container)
                .setBackgroundResource(R.drawable.gradient_f99967_ffb694)
            findViewById<TextView>(R.id.tv_quick_title).text = getString(R.string.pending_table)
            // A placeholder only: a successful homeDataState overwrites it with unPaperCount.
            findViewById<TextView>(R.id.tv_quick_subtitle).text = "0"
            findViewById<ImageView>(R.id.iv_quick_logo)
                .setImageResource(R.mipmap.icon_xinshen_cipian_three)
            setOnClickListener {
                // The pending card passes 0 and the report card passes 1 to the same activity.
                // Unlike the other cards, neither is guarded against fast clicks or user flags.
                MyTestActivity.Launcher.start(requireActivity(), 0)
            }
        }

        with(headerView.findViewById<View>(R.id.include_cardViewTestReport)) {
            findViewById<ConstraintLayout>(R.id.cl_container)
                .setBackgroundResource(R.drawable.gradient_43cf7c_7ce075)
            findViewById<TextView>(R.id.tv_quick_title).text = getString(R.string.test_report)
            findViewById<TextView>(R.id.tv_quick_subtitle).text = getString(R.string.click_to_see)
            findViewById<ImageView>(R.id.iv_quick_logo)
                .setImageResource(R.mipmap.icon_xinshen_cipian_four)
            setOnClickListener {
                MyTestActivity.Launcher.start(requireActivity(), 1)
                // Logs the resolved "sex" key name and the app language's country on every click
                // of the report card.
                LogUtil.log("json ${KeyResolver.loadKeysBean("sex").name}   ${LanguageUtils.getAppContextLanguage().country}")
            }
        }
        bodyAdapter.addHeaderView(headerView)
        // Writes the shared AppSettings.mode before handing it to the adapter, so any other reader
        // of AppSettings.mode sees 2 once the header has been built.
        AppSettings.mode = 2
        bodyAdapter.setAdapterMode(AppSettings.mode)
    }

    private fun initBanner() {
        val mBannerViewPager =
            headerView.findViewById<BannerViewPager<BannerResponse>>(R.id.banner)
        mBannerViewPager.setAdapter(BannerSXAdapter())
        mBannerViewPager.setAutoPlay(true)
        mBannerViewPager.setPageMargin(mBannerViewPager.resources.getDimension(R.dimen.dp_15).toInt())
        // Hands the fragment's lifecycle to the banner so its auto-play can follow it.
        mBannerViewPager.setLifecycleRegistry(lifecycle)
        mBannerViewPager.setIndicatorStyle(0)
        mBannerViewPager.setIndicatorSliderGap(
            mBannerViewPager.resources.getDimensionPixelOffset(R.dimen.dp_4)
        )
        mBannerViewPager.setIndicatorMargin(
            0,
            0,
            0,
            mBannerViewPager.resources.getDimension(R.dimen.dp_10).toInt()
        )

        mBannerViewPager.setIndicatorSlideMode(2)
        mBannerViewPager.setIndicatorSliderWidth(
            mBannerViewPager.resources.getDimension(R.dimen.dp_3).toInt(),
            mBannerViewPager.resources.getDimension(R.dimen.dp_4_5).toInt()
        )
        mBannerViewPager.setIndicatorSliderColor(
            ContextCompat.getColor(requireContext(), R.color.white),
            ContextCompat.getColor(requireContext(), R.color.white_99)
        )
        mBannerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
            }
        })

        // Runs after create() and after data has arrived through refreshData. The position indexes
        // the banner's current data, so it always refers to the list that observeData last pushed.
        mBannerViewPager.setOnPageClickListener { position ->
            if (ClickGuard.isFastClick())
                return@setOnPageClickListener
            val mBannerViewPager =
                headerView.findViewById<BannerViewPager<BannerResponse>>(R.id.banner)
            val bean = mBannerViewPager.getData()[position]
            // Routing by bannerType: "1" opens pending tests, "2" opens the picture page with
            // bannerLinkURL, "3" opens order dates with no flag check, and "4" opens teachers.
            // Types "2" and "4" need openConsult equal to 1, and any other type does nothing.
            when (bean.bannerType) {
                 //量表
                "1" ->{
                    MyTestActivity.Launcher.start(requireContext(), 0)
                }
                //咨询
                "2" ->{
                    if (AppCache.user?.openConsult == 1) {
                        // the language check does not change the navigation
                        LanguageUtils.getAppContextLanguage().language.startsWith("zh")
                        PictureActivity.start(requireContext(), bean.bannerLinkURL)
                    }else{
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.coming_soon),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                "3" ->{
                    OrderDateActivity.start(requireContext())
                }
                //老师
                "4" ->{
                    //teacher
                    if (AppCache.user?.openConsult == 1) {
                        TeacherActivity.start(requireActivity())
                    }else{
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.coming_soon),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                else -> {

                }
            }
        }
        // Called last so the adapter, indicator and listener settings above are all in place when
        // the banner is built.
        mBannerViewPager.create()
    }

    /**
     * Uses requireView, so it only works once the fragment's view exists; initData calls it last.
     */
    fun initListener(){
        requireView().findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            if (!ClickGuard.isFastClick())
                MessageActivity.start(requireContext())

        }
        // Unlike the header cards, item clicks have no fast-click guard. Each item is cast to
        // paperlistData, so any other item type would throw here.
        bodyAdapter.setOnItemClickListener{ adapter, _, position ->
            LogUtil.log("$position  ${adapter.getItem(position)}")
            if (AppCache.user?.openSelfTest == 1) {
                val bodyItem = adapter.getItem(position) as PaperListResponse.paperlistData
                // Passes the item's paperCode and sourceNo, with the fixed type "4" and an empty
                // last argument.
                EvaluationDetail.IntentHelper.start(requireActivity(),
                    bodyItem.paperCode,
                    "4",
                    bodyItem.sourceNo,
                    ""
                )
            }else{
                Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Consult-card routing: roleID 1059 always goes to MyConsultActivity with type 4, whatever
     * openConsult says. Other users reach the consult screen only when openConsult is 1, and
     * otherwise see the toast. The clicked view v is ignored and card.context is used instead.
     */
    private class ConsultClickListener(
        private val card: View,
        private val fragment: BodyFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppCache.user?.roleID == 1059) {
                MyConsultActivity.Navigator.start(card.context, "", 4)
            } else {
                if (AppCache.user?.openConsult == 1) {
                    ConsultEvaluationActivity.start(fragment.requireActivity())
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.coming_soon),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    }

    override fun observeData() {
        viewModel.homeDataState.observe(viewLifecycleOwner) {
            // Load state and refresh spinner are cleared on every result, success or not; on
            // failure showError then replaces the success state.
            loadSir.showSuccess()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            if (it.isSuccess) {
                requireView().findViewById<View>(R.id.include_top).findViewById<TextView>(R.id.msg_count)
                    .apply {
                        // Assumes data is non-null whenever isSuccess is true. Example: a msgCount
                        // of 3 shows "3" on the badge, while 0 or less hides it completely.
                        if (it.data!!.msgCount > 0) {
                            visibility = View.VISIBLE
                            text = it.data!!.msgCount.toString()
                        } else {
                            visibility = View.GONE
                        }
                    }
                bannerList = it.data!!.banner
                headerView.findViewById<BannerViewPager<BannerResponse>>(R.id.banner).refreshData(
                    bannerList
                )
                //header view
                headerView.findViewById<View>(R.id.include_cardViewPendingTable)
                    .findViewById<TextView>(R.id.tv_quick_subtitle).text =
                    it.data!!.unPaperCount.toString()
                //列表
                bodyAdapter.setList(it.data!!.paperList)
            } else {
                showError(loadSir, it.errorMsg)
            }

        }
        viewModel.paperListState.observe(viewLifecycleOwner) {
            // Paged list results go through loadListData, which drives the adapter, load state,
            // recycler and refresh layout together.
            loadListData(it, bodyAdapter, loadSir,
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback shows loading again and requests a fresh load with the same true flag
        // that pull-to-refresh uses.
        loadSir = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            showLoading(loadSir)
            viewModel.getXSData(true)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).apply {
            // Two columns per row.
            setupRecyclerView(
                this,
                GridLayoutManager(this@BodyFragment.context, 2),
                bodyAdapter,
                true
            )
            // Adds 12dp spacing between grid cells.
            addItemDecoration(
                SpaceGridItemDecoration(
                    0,
                    ConvertUtils.dp2px(12f),
                    true
                )
            )
            // Load-more calls getXSData without the true flag that refresh and retry pass.
            initLoadMore {
                viewModel.getXSData()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.getXSData(true)
        }
        //搜索
        requireView().findViewById<TextView>(R.id.searchView).setOnClickListener {
            // Search opens only when openConsult is 1; otherwise the coming-soon toast is shown.
            if (AppCache.user?.openConsult == 1) {
                SearchActivity.start(requireActivity())
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.coming_soon),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun initData() {
        // Order matters here: loading shows first, the header must exist before a response can
        // reach the observer, and listeners are wired once the adapter already holds its header.
        showLoading(loadSir)
        initHeaderView()
        viewModel.getXSData(true)
        initListener()
    }

    override fun onResume() {
        // Runs on every resume, so the transparent status bar with dark icons is reapplied each
        // time the fragment returns to the front.
        ImmersionBar.with(this, true).statusBarColorTransform(R.color.transparent)
            .statusBarDarkFont(true).fitsSystemWindows(true).autoDarkModeEnable(true).init()
        super.onResume()
    }


    /**
     * The inflated layout must provide swipeRefresh, recyclerView, searchView, iv_msg and
     * include_top, because the methods above look them up by id.
     */
    override fun getLayoutId(): Int = R.layout.fragment_body

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
