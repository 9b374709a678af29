/*
 * Builds and drives the home screen: a paged two-column grid of papers whose header holds a
 * banner, entry cards, a quick-access grid, a schedule preview, a publish strip and an
 * unread-message badge. initView wires up the list, pull-to-refresh, load-more and retry hooks,
 * then requests config, interview state and an update check. loadData builds the header and its
 * listeners while dataLoaded is false, and requests page 0 on every call. observeData reacts to
 * four LiveData streams from RequestHomeViewModel; the first homeData response of any kind sets
 * dataLoaded, which stops loadData from rebuilding the header and lets onResume reload page 0.
 * Most entry points check a feature switch on AppCache.user, show a coming-soon toast when the
 * switch is not 1, and ignore rapid repeat taps through ClickGuard.isFastClick.
 */
package me.gkd.xs.ps.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.zhpan.bannerview.BannerViewPager
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_home_gkd.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.base.appContext
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setAdapterMode
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.BannerTypeBean
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse.paperlistData
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse.agenda
import me.gkd.xs.ps.data.model.bean.home.HomeResponse
import me.gkd.xs.ps.data.model.bean.home.HomeResponse.PublishData
import me.gkd.xs.ps.data.model.bean.home.HomeResponse.Quick
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.activity.body.MessageActivity
import me.gkd.xs.ps.ui.activity.body.OrderDateActivity
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationClassification
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.home.AgendaActivity
import me.gkd.xs.ps.ui.activity.home.AgendaDetailActivity
import me.gkd.xs.ps.ui.activity.home.AnnouncementDetailActivity
import me.gkd.xs.ps.ui.activity.home.AnnouncementListActivity
import me.gkd.xs.ps.ui.activity.home.HotLineActivity
import me.gkd.xs.ps.ui.activity.home.SearchActivity
import me.gkd.xs.ps.ui.activity.home.TeacherActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongMainActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.ui.activity.propagate.PropagateActivity
import me.gkd.xs.ps.ui.activity.study.StudyMainActivity
import me.gkd.xs.ps.ui.adapter.HomeQuickAdapter
import me.gkd.xs.ps.ui.adapter.HomeTestAdapter
import me.gkd.xs.ps.ui.adapter.banner.BannerAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel
import me.gkd.xs.util.LogUtil

/**
 * des：主页
 */
class HomeFragment : BaseFragment<BaseViewModel>() {

    /**
     * Inflated in initHeader and never replaced afterwards. bindSchedule, bindPublish, initBanner
     * and bindClickListeners all look up views inside it, so they can only run after initHeader
     * has assigned it.
     */
    private lateinit var headerView: View
    /**
     * Created in initView around swipeRefresh. Its retry callback shows loading and requests page
     * 0. A successful homeData response switches it to success, and listData results are passed to
     * it through loadListData.
     */
    private lateinit var loadSir: LoadService<Any>
    /**
     * False until the first homeData response arrives, whether that response succeeded or failed.
     * loadData and onResume both branch on it.
     */
    private var dataLoaded = false
    /**
     * Page that load-more requests next. It starts at 0 and only moves to response.pageIndex + 1
     * when a response carries at least 10 papers. For example, page 0 with 10 papers sets it to 1,
     * and a later page 1 with 4 papers leaves it at 1.
     */
    private var pageIndex = 0
    /**
     * Grid adapter for the paper list. It also hosts headerView as its header, and its item clicks
     * open paper details.
     */
    private val testAdapter by lazy { HomeTestAdapter(arrayListOf()) }
    /**
     * Holds the eight quick-access entries from loadQuickItems, shown in the header's four-column
     * grid.
     */
    private val quickAdapter by lazy { HomeQuickAdapter(arrayListOf()) }
    /**
     * Scoped to this fragment through viewModels(), so the same instance survives view recreation
     * while the fragment lives.
     */
    private val viewModel: RequestHomeViewModel by viewModels()

    /**
     * Replaced on every successful page-0 response, and set to a fresh empty list when the
     * response has none. The two schedule row click handlers read positions 0 and 1 from it.
     */
    private var agendaList: ArrayList<agenda> = ArrayList()

    /**
     * Initial value keeps the publish strip hidden in bindPublish until a page-0 response replaces
     * it.
     */
    private var publishData: PublishData = PublishData("", "")
    /**
     * Set only by successful hotLineUrl responses. The hot line quick entry passes it to
     * WebActivity, so before the first success it carries its initial value.
     */
    private var hotLineUrl: String = ""

    /**
     * Reassigned each time startAppUpdate passes its link check, then either downloads or is left
     * configured.
     */
    private lateinit var downloadManager: DownloadManager

    /**
     * The synthetic swipeRefresh and recyclerView references used throughout come from this layout
     * through the kotlinx synthetic import.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_gkd
    }

    /**
     * Sets up views and hooks only. The first page-0 request comes from loadData, and later ones
     * come from retry, refresh, load-more and onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The lambda runs when the load-service page asks for a retry: it shows the loading state
        // again and restarts from page 0.
        loadSir = loadServiceInit(swipeRefresh) {
            //刷新首页数据
            showLoading(loadSir)
            viewModel.loadHome(0)
        }

        // Two columns of papers. The header added later by initHeader sits above them.
        recyclerView.setupRecyclerView(GridLayoutManager(context,2),testAdapter, true)
        // Item spacing of 12dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(
            SpaceGridItemDecoration(
                0,
                ConvertUtils.dp2px(12f),
                true
            )
        )
        //加载更多
        recyclerView.initLoadMore{
            Log.e("wan","home recyclerView")
            // Requests whatever pageIndex holds. Because pageIndex only advances on responses with
            // at least 10 papers, a short page leaves it unchanged for the next load-more.
            viewModel.loadHome(pageIndex)
        }
        //下拉刷新
        swipeRefresh.initRefresh { viewModel.loadHome(0) }

        // 搜索栏的点击事件
        requireView().findViewById<TextView>(R.id.searchView).setOnClickListener {
            // The search bar opens SearchActivity only when a user is cached and openSelfTest is
            // 1. A null user or any other value shows the coming-soon toast, and this handler has
            // no ClickGuard check.
            if (AppCache.user != null && AppCache.user!!.openSelfTest == 1){
                SearchActivity.start(requireActivity())
            }else {
                Toast.makeText(requireActivity(), getString(R.string.coming_soon),
                    Toast.LENGTH_LONG).show();
            }

        }

        // The message icon ignores rapid repeat taps before opening MessageActivity.
        requireView().findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            MessageActivity.start(requireActivity())
        }

        // Both requests run once per initView. Refresh, retry, load-more and onResume repeat only
        // loadHome, not these.
        viewModel.loadHomeConfig()
        viewModel.loadInterviewState()
        // 检查版本更新
        checkAppUpdate()
    }

    /**
     * On first use, loading is shown and the header, quick items and listeners are built in that
     * order. bindClickListeners needs headerView from initHeader and items in quickAdapter, so the
     * order matters.
     */
    override fun loadData() {
        if (!dataLoaded) {
            showLoading(loadSir)
            initHeader() // 初始化头部Banner和快速操作区域
            loadQuickItems() // 初始化快速访问模块
            bindClickListeners() // 重要：为各个模块添加点击事件监听器
        }
        // 每次调用时都重新加载一次主页数据，保证数据的最新状态
        viewModel.loadHome(0)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
     * and resume with the new view.
     */
    override fun observeData() {
        // 观察主页聚合数据接口（Banner, Publish, Agenda, MsgCount）的返回结果
        viewModel.homeData.observe(viewLifecycleOwner, Observer {
            // Set on every response, failed ones included. From then on loadData skips building
            // the header and onResume reloads page 0.
            dataLoaded = true
            // Refresh stops on every response. On failure nothing else in this block runs, so the
            // load-service page keeps whatever state it had.
            swipeRefresh.isRefreshing = false // 停止刷新动画
            Log.e("http", "homeData it.isSuccess ${it.isSuccess}")
            if (it.isSuccess) {
                // 确认接口请求成功
                loadSir.showSuccess()
                // A successful result is taken to carry data. A null here would throw at the !!
                // operator.
                it.data!!.let { response ->
                    // 第一页总会处理；其他页按试卷列表条数更新页码
                    if (response.pageIndex == 0 || response.paperList.isNotEmpty()) {
                        // Page 0 rebuilds the schedule and publish strip. Other pages only update
                        // pageIndex, and a non-zero page with no papers skips both branches.
                        if (response.pageIndex == 0) {
                            // --- 处理第一页（刷新）数据 ---
                            // 初始化 Banner, Publish, Agenda 数据
                            bannerList = response.banner
                            // The publish strip shows this data and hides itself when its sourceNo
                            // is null or empty.
                            publishData = response.publish
                            Log.e("http", "${publishData.sourceNo}")
                            if (response.agendaList != null && response.agendaList.isNotEmpty()) {
                                // A null or empty agendaList both end as an empty list, so
                                // bindSchedule always gets a non-null list.
                                agendaList = response.agendaList
                            }else{
                                agendaList = ArrayList<agenda>()
                            }
                            // Shows at most the first two entries and falls back to the empty text
                            // when the list has none.
                            bindSchedule(agendaList) // 绑定行程/日程数据
                            bindPublish(publishData)
                            // The page size here is treated as 10. A full page assumes more may
                            // follow, so pageIndex moves one past the returned page; for example,
                            // response.pageIndex 0 with 12 papers gives pageIndex 1.
                            if (response.paperList.size >= 10) {// 判断列表是否还有更多数据，若数据条数大于等于每页大小则认为可能还有下一页
                                pageIndex = response.pageIndex + 1
                            }

                        } else {
                            // Same advance rule as page 0: a page of 10 or more papers moves
                            // pageIndex to one past the returned page.
                            if (response.paperList.size >= 10) {
                                pageIndex = response.pageIndex + 1
                            }
                        }
                    }

                    // 更新消息数量的显示 (顶部Include的红点)
                    val includeTop = requireView().findViewById<View>(R.id.include_top)
                    // The badge lives in the fragment's own include_top layout rather than in
                    // headerView, so it is found through requireView.
                    val tvMsgCount1 = includeTop.findViewById<TextView>(R.id.msg_count)
                    Log.e("wan", "home:MsgCount=${response.msgCount}")
                    // Runs for every successful response, whatever its page. Example: msgCount 3
                    // shows "3"; 0 or a negative value hides the badge.
                    if (response.msgCount > 0) {
                        tvMsgCount1.visibility = View.VISIBLE
                        tvMsgCount1.text = response.msgCount.toString()
                    } else {
                        tvMsgCount1.visibility = View.GONE
                    }
                }
            }
        })
        // The paper list arrives on its own stream. loadListData fills testAdapter and updates the
        // load-service, list and refresh state from the result.
        viewModel.listData.observe(viewLifecycleOwner, Observer {
            swipeRefresh.isRefreshing = false
            loadListData(
                it,
                testAdapter,
                loadSir,
                recyclerView,
                swipeRefresh, false
            )
        })
        // AppCache.interviewState changes only on a success that carries data. Failures keep the
        // previous cached value.
        viewModel.interviewState.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess && it.data != null) {
                AppCache.interviewState = it.data!!
            }
        })

        // On success the URL is cached for the hot line quick entry. Failures leave hotLineUrl as
        // it was.
        viewModel.hotLineUrl.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess) {
                hotLineUrl = it.data!!
            }
        })
    }

    /**
     * 创建并初始化列表的头部视图 (Header View)
     * 这部分包括 Banner 广播、"咨询" 和 "自测" 的入口卡片。
     */
    private fun initHeader() {
        if (AppCache.user?.open == "0"){

        }
        // Inflated without a parent. The view only enters the hierarchy when it is added as
        // testAdapter's header further down.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_home, null)

        // app_functions is a comma-separated resource. The quick grid is forced visible only when
        // one element equals "active" exactly; for example, "news,active" shows it, while
        // "inactive" does not and leaves the layout's own visibility.
        val orgActive = resources.getString(R.string.app_functions)
        val split = orgActive.split(",")
        if (split.contains("active")){
            headerView.findViewById<RecyclerView>(R.id.rl_home_quick).visibility = View.VISIBLE
        }
        // Configures the banner inside the freshly inflated headerView, so it must follow the
        // inflate above.
        initBanner() // 初始化滚动 Banner
        // 配置 "咨询" 入口卡片
        val cardViewETest = headerView.findViewById<View>(R.id.include_cardViewConsult)
        // The consult, test and hot line cards share one included layout and differ only in
        // background, title, subtitle and icon set below.
        cardViewETest.findViewById<ConstraintLayout>(R.id.cl_container)
            .setBackgroundResource(R.drawable.gradient_blue1)
        val tvContent = cardViewETest.findViewById<TextView>(R.id.tv_quick_title)
        tvContent.text = getString(R.string.consult)
        val tvIntro = cardViewETest.findViewById<TextView>(R.id.tv_quick_subtitle)
        tvIntro.text = getString(R.string.consult_qa)
        val iv = cardViewETest.findViewById<ImageView>(R.id.iv_quick_logo)
        iv.setImageResource(R.mipmap.icon_home_consult)
        // Users whose roleID equals 1059 go to MyConsultActivity with "" and 4. Otherwise
        // openConsult == 1 opens ConsultEvaluationActivity, and anything else shows the toast.
        cardViewETest.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.roleID == 1059){
                MyConsultActivity.Navigator.start(cardViewETest.context, "", 4)
            }else if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                ConsultEvaluationActivity.start(requireContext())
            }else{
                Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
            }
        }

        // 配置 "自测" 入口卡片
        val cardViewTest = headerView.findViewById<View>(R.id.include_cardViewTest)
        // The test card's click listener is attached later in bindClickListeners, not here.
        cardViewTest.findViewById<ConstraintLayout>(R.id.cl_container)
            .setBackgroundResource(R.drawable.gradient_yellow1)
        val tvContent2 = cardViewTest.findViewById<TextView>(R.id.tv_quick_title)
        tvContent2.text = getString(R.string.test)
        val tvIntro2 = cardViewTest.findViewById<TextView>(R.id.tv_quick_subtitle)
        tvIntro2.text = getString(R.string.psy_assess)
        val iv2 = cardViewTest.findViewById<ImageView>(R.id.iv_quick_logo)
        iv2.setImageResource(R.mipmap.icon_home_appraisal)

        // 配置 "热线" 入口卡片
        val cartView = headerView.findViewById<View>(R.id.include_cvHotLine)
        // The hot line card's click listener is also attached in bindClickListeners and opens
        // HotLineActivity.
        cartView.findViewById<ConstraintLayout>(R.id.cl_container)
            .setBackgroundResource(R.drawable.gradient_red1)
        val tvContent3 = cartView.findViewById<TextView>(R.id.tv_quick_title)
        tvContent3.text = getString(R.string.hot_line)
        val tvIntro3 = cartView.findViewById<TextView>(R.id.tv_quick_subtitle)
        tvIntro3.text = getString(R.string.good_service)
        val iv3 = cartView.findViewById<ImageView>(R.id.iv_quick_logo)
        iv3.setImageResource(R.mipmap.icon_home_hotline)

        // 初始化快速访问列表的 RecyclerView (4列网格布局)
        val recyclerViewQuick = headerView.findViewById<RecyclerView>(R.id.rl_home_quick)
        // Four columns, so the eight quick entries from loadQuickItems fill two rows.
        recyclerViewQuick.setupRecyclerView(
            GridLayoutManager(context, 4),
            quickAdapter,
            false
        )

        // Each call of initHeader inflates a new header and adds it to testAdapter.
        testAdapter.addHeaderView(headerView)

        // 设置并应用列表的显示模式
        AppSettings.setMode(2)
        // The adapter receives the mode stored just before, which is always 2 here.
        testAdapter.setAdapterMode(AppSettings.getMode())

        // 检查是否需要进行心理谈话（面谈）提醒
        if (AppCache.user?.needInterview == 1 && AppCache.user?.flag == 0) {
            // The reminder needs all of these: needInterview 1, flag 0 and openInterview 1. It is
            // shown during header building, so it appears once per initHeader call.
            if (AppCache.user != null && AppCache.user!!.openInterview == 1) {
                // The reminder text contains the literal "2023", which is replaced with the
                // current year; in 2025 "2023" becomes "2025".
                val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
                val language = LanguageUtils.getAppContextLanguage().language
                // Chinese locales put the name directly before the text, while other locales
                // prefix it with "Hello," and end the name with "!".
                val containChn = language.startsWith("zh")
                val content = if (containChn) {
                    "${AppCache.user!!.realName}${getString(R.string.interview_remind_home).replace("2023", currentYear.toString())}"
                } else {
                    "Hello,${AppCache.user!!.realName}!${getString(R.string.interview_remind_home).replace("2023", currentYear.toString())}"
                }

                // A confirm dialog with a custom layout. Confirm opens OrderDateActivity unless it
                // is a rapid repeat tap, and cancel only closes the dialog.
                com.lxj.xpopup.XPopup.Builder(requireContext())
                    .asConfirm(
                        "",
                        "\t\t\t$content",
                        resources.getString(R.string.cancel),
                        resources.getString(R.string.make_an_ppointment),
                        com.lxj.xpopup.interfaces.OnConfirmListener {
                            if (ClickGuard.isFastClick()) {
                                return@OnConfirmListener
                            }
                            OrderDateActivity.start(requireContext())
                        },
                        com.lxj.xpopup.interfaces.OnCancelListener {
                        },
                        true,
                        R.layout.dialog_interview_remind
                    )
                    .show()
            }
        }
    }

    /**
     * 绑定日程数据，最多显示两条
     */
    private fun bindSchedule(list: ArrayList<agenda>) {
        // Visibility follows the list size. With 0 entries only the empty text shows, with 1 entry
        // only the first row, and with 2 or more both rows; extra entries are ignored.
        val includeSchedule = headerView.findViewById<View>(R.id.include_schedule)
        includeSchedule.findViewById<View>(R.id.include_data1).visibility =
            if (list.size < 1) View.GONE else View.VISIBLE
        includeSchedule.findViewById<View>(R.id.include_data2).visibility =
            if (list.size < 2) View.GONE else View.VISIBLE
        includeSchedule.findViewById<TextView>(R.id.tv_empty).visibility =
            if (list.size > 0) View.GONE else View.VISIBLE
        // Each row gets the entry title and a time range built by formatTimeRange from its start
        // and end times.
        if (list.size >= 1) {
            val scheduleItem1 = includeSchedule.findViewById<View>(R.id.include_data1)
            setScheduleItem(
                scheduleItem1.findViewById(R.id.tv_schedule_title),
                list[0].Title,
                scheduleItem1.findViewById(R.id.tv_schedule_subtitle),
                formatTimeRange(list[0].StartTime, list[0].EndTime)
            )
        }
        if (list.size >= 2) {
            val scheduleItem2 = includeSchedule.findViewById<View>(R.id.include_data2)
            setScheduleItem(
                scheduleItem2.findViewById(R.id.tv_schedule_title),
                list[1].Title,
                scheduleItem2.findViewById(R.id.tv_schedule_subtitle),
                formatTimeRange(list[1].StartTime, list[1].EndTime)
            )
        }
    }

    /**
     * The strip is hidden when sourceNo is null or empty. The paper name is written to the text
     * view in every case.
     */
    private fun bindPublish(publishData: PublishData) {
        val llHomePublish = headerView.findViewById<LinearLayout>(R.id.ll_home_publish)
        val publishTitle = llHomePublish.findViewById<LinearLayout>(R.id.ll_home_publish)
        publishTitle.visibility =
            if (publishData.sourceNo.isNullOrEmpty() || publishData.sourceNo == "") View.GONE else View.VISIBLE
        val tvPublishName = llHomePublish.findViewById<TextView>(R.id.tv_home_publish)
        tvPublishName.text = publishData.paperName
    }

    /**
     * The order added here is the display order. bindClickListeners dispatches taps by comparing
     * each entry's name with these same strings, so a label change here also needs the matching
     * branch there.
     */
    private fun loadQuickItems() {
        val quickData = mutableListOf<Quick>()

        quickData.add(Quick(R.mipmap.icon_home_test_quick, getString(R.string.test)))
        quickData.add(Quick(R.mipmap.icon_home_consulting, getString(R.string.consult)))
        quickData.add(Quick(R.mipmap.icon_home_circle, getString(R.string.circle)))
        quickData.add(Quick(R.mipmap.icon_home_propaganda, getString(R.string.publicity)))
        quickData.add(Quick(R.mipmap.icon_home_study, getString(R.string.education)))
        quickData.add(Quick(R.mipmap.icon_home_hotline_quick, getString(R.string.hot_line)))
        quickData.add(Quick(R.mipmap.icon_hoem_activity, getString(R.string.activity)))
        quickData.add(Quick(R.mipmap.icon_home_announcement, getString(R.string.announcement)))

        quickAdapter.setList(quickData)
    }


    private var bannerList: ArrayList<HomeResponse.BannerData>? = null

    // 是否已经弹出更新对话框，防止重复弹窗
    private var updateDialogShown = false

    /**
     * 初始化并配置首页的滚动 Banner
     */
    private fun initBanner() {
        // The banner shows BannerTypeBean pages. Its data comes from AppCache.user at the end of
        // this method, not from homeData.
        val bannerViewPager = headerView.findViewById<BannerViewPager<BannerTypeBean>>(R.id.banner)
        bannerViewPager.apply {
            setAdapter(BannerAdapter()) // 设置Adapter
            setAutoPlay(true)
            setPageMargin(resources.getDimension(R.dimen.dp_15).toInt())
            // The banner receives this fragment's Lifecycle, not the view lifecycle used by the
            // observers.
            setLifecycleRegistry(lifecycle) // 绑定生命周期
            setIndicatorStyle(0)
            setIndicatorSliderGap(resources.getDimensionPixelOffset(R.dimen.dp_4))
            setIndicatorMargin(0, 0, 0, resources.getDimension(R.dimen.dp_10).toInt())
            setIndicatorSlideMode(2)
            setIndicatorSliderWidth(
                resources.getDimension(R.dimen.dp_3).toInt(),
                resources.getDimension(R.dimen.dp_4_5).toInt()
            )
            setIndicatorSliderColor(
                ContextCompat.getColor(requireContext(), R.color.white),
                ContextCompat.getColor(requireContext(), R.color.white_99)
            ) // 指示器的颜色

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                }
            })

            // 设置 Banner 点击事件
            setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                // Repeat taps are dropped first. The page's type string then picks the
                // destination, and unknown types do nothing.
                override fun onPageClick(position: Int) {
                    // 防止快速连续点击
                    if (ClickGuard.isFastClick()) {
                        return
                    }

                    // The position indexes the banner's current data list, so data is expected to
                    // hold BannerTypeBean items.
                    val bannerData = bannerViewPager.data[position] as BannerTypeBean
                    when (bannerData.type) {
                        "1" -> { // 自测
                            MyTestActivity.Launcher.start(requireContext(),0)
                        }

                        "2" -> { // 跳转链接
                            // Link banners need openConsult == 1. The URL comes from the zh
                            // variant under Chinese locales and from en otherwise, and the type is
                            // passed on as an Int.
                            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                                val language = LanguageUtils.getAppContextLanguage().language
                                val containChn: Boolean = language.startsWith("zh")
                                WebActivity.start(requireContext(),
                                    (if (containChn) bannerData.zh else bannerData.en).url,
                                    "", bannerData.type.toInt())
                            }else{
                                Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                            }
                        }

                        "3" -> { // 约咨询
                            // Appointment banners open OrderDateActivity without checking any
                            // feature switch.
                            OrderDateActivity.start(requireContext())
                        }

                        "4" -> { // 跳转老师主页
                            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                                TeacherActivity.start(requireActivity())
                            }else{
                                Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                            }

                        }

                        "5" -> { // 跳转公告详情
                            // Notice banners open details only when a notice object is present;
                            // otherwise the tap does nothing.
                            if (bannerData.notice != null){
                                AnnouncementDetailActivity.start(requireContext(),bannerData.notice.materialKey,bannerData.notice)
                            }

                        }
                    }
                }
            })
            // create() is called after every setter above, so the adapter, indicator and listeners
            // are in place when the banner is built.
            create()
        }

        LogUtil.log("${AppCache.user}bannerList ${AppCache.user?.bannerAndType}")
        // A null user or a null bannerAndType leaves the banner without data.
        val list = AppCache.user?.bannerAndType
        if (list != null){
            LogUtil.log("bannerList $list")
            //加载数据
            headerView.findViewById<BannerViewPager<BannerTypeBean>>(R.id.banner).refreshData(list)
        }

    }


    //<editor-fold desc="APP的更新">
    /**
     * 检查 APP 更新
     */
    fun checkAppUpdate() {
        // On HarmonyOS the check returns at once and no update is offered.
        if (com.hjq.device.compat.DeviceOs.isHarmonyOs()) {
            return
        }

        // Unless versionFlag is set, the check needs a cached user with updateControl equal to 1.
        // A null user or any other value returns without prompting.
        if (!AppCache.versionFlag) {
            if (AppCache.user == null || AppCache.user?.updateControl != 1)
                return
        }

        // 检查APP更新
        if (AppCache.versionBean != null && AppCache.versionBean!!.setValue.replace("V","") != AppCache.getVersionName(requireActivity())) {
            // Reached only when versionBean exists and its setValue, with every "V" removed,
            // differs from the installed version name. "V2.1.0" against "2.1.0" matches and does
            // nothing, while "V2.2.0" against "2.1.0" starts the update.
            LogUtil.log("versionData ${AppCache.getVersionName(requireActivity())}----home ${AppCache.versionBean}")
            startAppUpdate(AppCache.versionBean!!)
        }
    }
    /**
     * 更新相关
     */
    private fun startAppUpdate(version: VersionBean) {
        // An empty download link ends the update flow before any configuration or dialog.
        if (version.downloadIink.isEmpty()) return

        val updateConfig = com.azhon.appupdate.config.UpdateConfiguration().apply {
            // 设置成可以跳过更新
            if (AppCache.user != null && AppCache.user!!.updateControl == 0){
                // With updateControl 0, versionFlag is set before any dialog appears, so the next
                // checkAppUpdate passes its gate even without updateControl 1.
                AppCache.versionFlag = true
            }

            // The upgrade is forced for a null user and for any updateControl other than 0.
            setForcedUpgrade(AppCache.user == null || AppCache.user!!.updateControl != 0)
            // 监听更新状态
            setButtonClickListener(object : com.azhon.appupdate.listener.OnButtonClickListener {
                override fun onButtonClick(status: Int) {
                    // A button status of 1 clears versionFlag. Any other status sets it again, but
                    // only when updateControl is 0.
                    if (status == 1){
                        AppCache.versionFlag = false
                    }else{
                        if (AppCache.user != null && AppCache.user!!.updateControl == 0){
                            AppCache.versionFlag = true
                        }
                    }
                }
            })
        }

        // The manager is configured for every non-empty link, but download() is only called for links
        // ending in ".apk".
        downloadManager = DownloadManager.getInstance(requireActivity()).apply {
            // 设置配置信息
            setConfiguration(updateConfig)
            setApkUrl(version.downloadIink)
            setApkName(getString(R.string.app_name) + ".apk")
            // Declares a version code one above the installed one, so the target always counts as
            // newer than this install.
            setApkVersionCode(com.azhon.appupdate.utils.ApkUtil.getVersionCode(appContext) + 1)
            setApkDescription("1.修复已知问题。")
            // The version name shown uses setValue with every "V" removed, matching the comparison
            // in checkAppUpdate.
            setApkVersionName(version.setValue.replace("V",""))
            setSmallIcon(R.mipmap.ic_launcher)
        }

        // 如果不是apk结尾的话,就直接跳转到浏览器
        if (version.downloadIink.split(".").last() != "apk") {
            if (!updateDialogShown) {
                updateDialogShown = true
                // The back key and outside taps close the dialog only when updateControl is 0.
                // Otherwise both are disabled.
                com.lxj.xpopup.XPopup.Builder(requireContext()).apply {
                    if (AppCache.user != null && AppCache.user!!.updateControl == 0){
                        dismissOnBackPressed(true)
                    }else{
                        dismissOnBackPressed(false)
                    }
                    dismissOnTouchOutside(AppCache.user != null && AppCache.user!!.updateControl == 0)

                }.asConfirm(
                    "",
                    "有新的版本V${version.setValue.replace("V","").replace("v","")},请前往浏览器下载更新",
                    "",
                    getString(R.string.sure),
                    com.lxj.xpopup.interfaces.OnConfirmListener {
                        // Confirming clears the one-dialog flag and opens the link with an
                        // ACTION_VIEW intent, which hands it to a browser or another app that
                        // handles it.
                        updateDialogShown = false
                        val intent = Intent().apply {
                            action = "android.intent.action.VIEW"
                            data = Uri.parse(version.downloadIink)
                        }
                        startActivity(intent)
                    },
                    com.lxj.xpopup.interfaces.OnCancelListener {

                    },
                    true,
                ).show()
            }
        } else {
            // Links ending in apk go straight to the download manager configured above, with no
            // dialog from this fragment.
            downloadManager.download()
            return
        }
    }
    //</editor-fold>


    override fun onResume() {
        // The status bar is reset on each resume, which also restores it after returning from
        // other screens.
        super.onResume()
        //重置状态栏
        ImmersionBar.with(this).apply {
            // Hides the bars and removes any support views that ImmersionBar added, then applies
            // the settings.
            hideBar(BarHide.FLAG_HIDE_BAR)
            removeSupportAllView()
            init()
        }
        // The first load comes from loadData. Later resumes refresh page 0 only after a response
        // has arrived.
        if (dataLoaded){
            // Skipped until the first homeData response, so the first resume does not duplicate
            // the request already made in loadData.
            viewModel.loadHome(0)
        }
    }


    /**
     * Shared by the feature-switch checks in bindClickListeners. Other handlers build the same
     * toast inline.
     */
    private fun showComingSoonToast() {
        Toast.makeText(requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
    }

     /**
      * Takes the first five characters of each time. For example, "09:30:00" and "10:15:00" give
      * "09:30 - 10:15", and an input shorter than five characters makes substring throw
      * StringIndexOutOfBoundsException.
      */
     private fun formatTimeRange(startTime: String, endTime: String): String {
        val formattedStart = startTime.substring(0, 5)
        val formattedEnd = endTime.substring(0, 5)
        return "$formattedStart - $formattedEnd"
    }

    /**
     * Writes the title and time into the given pair of text views.
     */
    private fun setScheduleItem(tvTitle: TextView, title: String, tvTime: TextView, time: String) {
        tvTitle.text = title
        tvTime.text = time
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 为头部各入口和列表添加点击事件
     */
    fun bindClickListeners() {
        // Attaches every header and list click handler. It runs once from loadData after
        // initHeader has built headerView.
        val includeCardViewTest = headerView.findViewById<View>(R.id.include_cardViewTest)
        // The test card opens EvaluationClassification only when openSelfTest is 1.
        includeCardViewTest.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.openSelfTest == 1){
                EvaluationClassification.Launcher.launch(context)
            }else{
                showComingSoonToast()
            }
        }

        val includeCvHotLine = headerView.findViewById<View>(R.id.include_cvHotLine)
        // The hot line card opens HotLineActivity when openHotLine is 1, which is a different
        // screen from the hot line quick entry.
        includeCvHotLine.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.openHotLine == 1){
                HotLineActivity.Launcher.start(context)
            }else{
                showComingSoonToast()
            }

        }

        // Paper taps have no ClickGuard check. The item is cast to paperlistData, and its
        // paperCode and sourceNo are passed with "4" and "".
        testAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (AppCache.user != null && AppCache.user!!.openSelfTest == 1){
                    val data = adapter.getItem(position) as paperlistData
                    EvaluationDetail.IntentHelper.start(
                        requireActivity(),
                        data.paperCode,
                        "4",
                        data.sourceNo,
                        ""
                    )
                }else {
                    showComingSoonToast()
                }
            }
        })

        // "More" opens the full agenda list, gated by openConsult like the other schedule actions.
        headerView.findViewById<TextView>(R.id.tv_more_schedule).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                AgendaActivity.AgendaLauncher.start(requireActivity())
            }else{
                showComingSoonToast()
            }

        }

        // The first schedule row passes agendaList[0] with mode 1. The row is only visible when
        // bindSchedule found at least one entry.
        headerView.findViewById<View>(R.id.include_data1).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                AgendaDetailActivity.AgendaDetailIntents.start(requireActivity(), 1, agendaList[0])
            }else{
                showComingSoonToast()
            }

        }

        // The second row passes agendaList[1] and is only visible when the list has two or more
        // entries.
        headerView.findViewById<View>(R.id.include_data2).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                AgendaDetailActivity.AgendaDetailIntents.start(requireActivity(), 1, agendaList[1])
            }else{
                showComingSoonToast()
            }

        }

        // Adding a schedule opens the same detail screen with mode 0 and no agenda entry.
        headerView.findViewById<ImageView>(R.id.iv_add_schedule).setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }

            if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                AgendaDetailActivity.AgendaDetailIntents.start(requireActivity(), 0, null)
            }else{
                showComingSoonToast()
            }

        }

        // The publish strip opens MyTestActivity with 0. It has no feature-switch or repeat-tap
        // check.
        headerView.findViewById<LinearLayout>(R.id.ll_home_publish).setOnClickListener {
            MyTestActivity.Launcher.start(requireContext(),0)
        }

        // Quick entries are matched by their displayed name against the same strings used in
        // loadQuickItems. A name matching no branch does nothing.
        quickAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ClickGuard.isFastClick()) {
                    return
                }

                val data = adapter.getItem(position) as Quick
                if (data.name == getString(R.string.test)) {
                    if (AppCache.user != null && AppCache.user!!.openSelfTest == 1){
                        EvaluationClassification.Launcher.launch(context)
                    }else{
                        showComingSoonToast()
                    }

                } else if (data.name == getString(R.string.consult)) {
                    if (AppCache.user != null && AppCache.user!!.openConsult == 1){
                        ConsultEvaluationActivity.start(requireActivity())
                    }else{
                        showComingSoonToast()
                    }

                } else if (data.name == getString(R.string.circle)) {
                    // Circle and education both open StudyMainActivity, with 0 and 1 respectively,
                    // and neither checks a feature switch.
                    me.gkd.xs.ps.ui.activity.study.StudyMainActivity.start(requireContext(),0)
                } else if (data.name == getString(R.string.publicity)) {
                    if (AppCache.user != null && AppCache.user!!.openAdvertise == 1){
                        PropagateActivity.start(requireContext())
                    }else{
                        showComingSoonToast()
                    }

                } else if (data.name == getString(R.string.education)) {
                    me.gkd.xs.ps.ui.activity.study.StudyMainActivity.start(requireContext(),1)
                } else if (data.name == getString(R.string.hot_line)) {
                    if (AppCache.user != null && AppCache.user!!.openHotLine == 1){
                        // The hot line quick entry opens hotLineUrl in WebActivity, while the hot
                        // line header card opens HotLineActivity instead.
                        WebActivity.start(requireActivity(),hotLineUrl,"热线",4)
                    }else{
                        showComingSoonToast()
                    }

                }else if (data.name == getString(R.string.activity)) {
                    if (AppCache.user != null && AppCache.user!!.openEvent == 1){
                        HuoDongMainActivity.start(requireContext())
                    }else{
                        showComingSoonToast()
                    }

                } else if (data.name == getString(R.string.announcement)) {
                    // Announcements open their list without a feature-switch check.
                    AnnouncementListActivity.start(requireContext())
                }
            }
        })

    }

}
