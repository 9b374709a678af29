/*
 * Shows one offline training course passed in through an intent and picks, from the current time,
 * which registration and sign-in controls to show. It sends register, cancel, sign-in and sign-out
 * requests through RequestTrainViewModel. The intent's TrainListResponse fills the header views
 * first. Each details response from loadOffEduDetails then fills eduDetails, recomputes the state
 * in updateActivityState, and refreshes the sign-in card pager and the attachment list. Every
 * successful action starts another details load, and onResume reloads once isResume shows a first
 * response has arrived; a one-second timer keeps rebinding the card data for a day.
 */
package me.gkd.xs.ps.ui.activity.study

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.view.ShapeImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.MapAppFinder
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.util.ViewPagerHelper
import me.gkd.xs.ps.data.model.bean.AnnexInfoVo
import me.gkd.xs.ps.data.model.bean.GetEduDetailsResponse
import me.gkd.xs.ps.data.model.bean.SignInfoVo
import me.gkd.xs.ps.data.model.bean.TrainListResponse
import me.gkd.xs.ps.ui.adapter.PDFAdapter
import me.gkd.xs.ps.ui.adapter.study.TrainBannerAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel
import me.gkd.xs.util.LogUtil

/**
 * 课程详情页面
 */
class TrainOffEnrolDetailActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * Extra key shared by start and parseTrainList, so both must use the same constant.
         */
        private const val TRAIN_LIST = "trainList"

        /**
         * 启动活动的方法
         * @param context 上下文，用于启动活动
         * @param trainListResponse 培训课程列表响应对象，作为参数传递给活动
         */
        fun start(context: Context, trainListResponse: TrainListResponse) {
            // Requires a TrainListResponse; parseTrainList later assumes this extra is always
            // present.
            val intent = Intent(context, TrainOffEnrolDetailActivity::class.java)
            intent.putExtra(TRAIN_LIST, trainListResponse)
            context.startActivity(intent)
        }

        /**
         * 解析 Intent 中的 TrainListResponse 数据
         * @param intent 包含 TrainListResponse 数据的 Intent 对象
         * @return 返回解析得到的 TrainListResponse 对象
         */
        fun parseTrainList(intent: Intent): TrainListResponse {
            // The !! throws a NullPointerException when the extra is missing, so this activity
            // must be opened through start.
            return intent.getParcelableExtra(TRAIN_LIST)!!
        }

    }

    /**
     * 获取Activity布局资源ID
     */
    override fun getLayoutId(): Int = R.layout.activity_line_off_detail

    /**
     * 培训请求 ViewModel
     */
    private val viewModel by viewModels<RequestTrainViewModel>()

    /**
     * 培训课程信息
     */
    private var trainInfo = TrainListResponse()

    /**
     * 课程详情信息
     */
    private var eduDetails = GetEduDetailsResponse()

    /**
     * 地图应用列表
     */
    private var mapApps: List<String> = emptyList()

    /**
     * 倒计时总时间(毫秒)
     */
    private var countDownMillis: Long = 24 * 60 * 60 * 1000L

    /**
     * 倒计时器
     */
    private lateinit var countDownTimer: CountDownTimer

    /** 课程详情是否已加载过，用于返回页面时刷新 */
    private var isResume = false

    /**
     * 初始化数据，包括设置沉浸式状态栏、从Intent中获取课程信息、查询地图应用列表，
     * 启动课程详情的网络请求、设置界面点击事件监听器等。
     *
     * @param savedInstanceState 如果活动正在被重新初始化，这里包含活动的状态
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_00B8B8) //状态栏颜色
            .statusBarDarkFont(true)

        // Replaces the empty default trainInfo before any view binding or request reads trainId
        // and the time fields.
        trainInfo = parseTrainList(intent)
        // Queried here and again in onResume, so the navigation dialog reflects map apps installed
        // while the page was in the background.
        mapApps = MapAppFinder().getInstalledMapApps(this)

        // 加载课程详情
        showLoading()
        // Runs for countDownMillis (86,400,000 ms) with 1,000 ms ticks, about 86,400 ticks in all.
        // Before the first details response each tick binds the default, empty eduDetails.
        countDownTimer = object : CountDownTimer(countDownMillis, 1000L) {

            // Pushes the current eduDetails.signInfoVo to the pager on every tick, so card
            // contents that depend on time are redrawn once a second.
            override fun onTick(millisUntilFinished: Long) {
                bannerAdapter.setData(eduDetails.signInfoVo)
                bannerAdapter.notifyDataSetChanged()
            }

            override fun onFinish() {
            }
        }
        // Cancelled in onDestroy; the lateinit field is assigned just above, so it is set before
        // any later call can read it.
        countDownTimer.start()
        // The adapter and header views are bound before the request, so the first response has a
        // pager and listeners to update.
        bindTrainInfo()
        bindClickListeners()
        // The observer in observeData handles the result; it also sets isResume so later onResume
        // calls reload.
        viewModel.loadOffEduDetails(trainInfo.trainId.toString())
    }

    /**
     * Although declared below initView, this initializer runs when the activity is constructed, so
     * the adapter exists before initView uses it.
     */
    private val bannerAdapter = TrainBannerAdapter()

    /**
     * 更新活动状态和注册时间等信息
     */
    private fun updateActivityState() {
        // When the registration period string is empty, nothing below runs, including the
        // enrolment-time text.
        preSignTime = eduDetails.trainInfoVo.preSignTime
        if (preSignTime.isNotEmpty()) {
            // Expects the form "A至B". The part before the separator becomes startTime and the part
            // after becomes endTime. Without the separator, index 1 throws.
            startTime = preSignTime.split("至")[0]
            endTime = preSignTime.split("至")[1]
            LogUtil.log(" preSignTime ---- $preSignTime ")
            // Only this first comparison uses the captured time; the later checks read the clock
            // again.
            val currentTime = System.currentTimeMillis()
            // Registration has not opened yet, so both the sign-in card and the action button show
            // the not-started state.
            if (currentTime < DateUtil.parseToMillis(startTime)) {
                // 未开始状态
                findViewById<TextView>(R.id.tv_activity_state).text = "未开始"
                findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                // This runs only after a details response, which is after bindClickListeners has
                // set the listener. That matters because setOnClickListener makes the view
                // clickable again. Only the registration-open branch sets isClickable back to true.
                findViewById<TextView>(R.id.tv_cancel).apply {
                    text = "未开始"
                    isClickable = false
                }
            } else if (System.currentTimeMillis() < DateUtil.parseToMillis(endTime)) {
                if (trainInfo.offEnroll) {
                    // True while now is more than 30 minutes before trainStartTime. For example, a
                    // 9:00 start keeps this branch until 8:30, and the user can still cancel.
                    if (System.currentTimeMillis() < DateUtil.parseToMillis(
                            DateUtil.addMinutes(
                                trainInfo.trainStartTime, -30
                            )
                        )
                    ) {
                        // 签到前30分钟（未开始）
                        findViewById<TextView>(R.id.tv_activity_state).text = "未开始"
                        if (trainInfo.offEnroll) {
                            // 已报名
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_activity_state).text = "已报名"
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_cancel).text = "取消报名"
                        } else {
                            // 展示未报名按钮
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_cancel).text = "未报名"
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                        }
                    } else if (System.currentTimeMillis() < DateUtil.parseToMillis(trainInfo.trainStartTime)) {
                        // 未开始状态（开始前30分钟 - 开始时间）
                        findViewById<TextView>(R.id.tv_activity_state).text = "未开始"
                        if (trainInfo.offEnroll) {
                            // 已报名
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_cancel).text = "已报名"
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
                        } else {
                            // 展示未报名按钮
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_cancel).text = "未报名"
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                        }
                    } else if (System.currentTimeMillis() < DateUtil.parseToMillis(
                            DateUtil.addMinutes(
                                trainInfo.trainEndTime, 30
                            )
                        )
                    ) {
                        // 结束时间半小时内
                        findViewById<TextView>(R.id.tv_activity_state).text = "进行中"
                        if (trainInfo.offEnroll) {
                            // 已报名
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
                        } else {
                            // 未报名
                            findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_cancel).apply {
                                text = "未报名"
                                isClickable = false
                            }
                            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                        }
                    } else {
                        // 已结束
                        findViewById<TextView>(R.id.tv_activity_state).text = "已报名"
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cancel).text = "取消报名"
                    }
                } else {
                    // 已开始
                    findViewById<TextView>(R.id.tv_activity_state).text = "报名中"
                    findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_cancel).text = "开始报名"
                    findViewById<TextView>(R.id.tv_cancel).isClickable = true
                }
            } else {
                if (System.currentTimeMillis() < DateUtil.parseToMillis(
                        DateUtil.addMinutes(
                            trainInfo.trainStartTime, -30
                        )
                    )
                ) {
                    // 签到前30分钟（未开始）
                    findViewById<TextView>(R.id.tv_activity_state).text = "未开始"
                    if (trainInfo.offEnroll) {
                        // 已报名
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_activity_state).text = "已报名"
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cancel).text = "取消报名"
                    } else {
                        // 展示未报名按钮
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cancel).apply {
                            text = "未报名"
                            isClickable = false
                        }
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                    }
                } else if (System.currentTimeMillis() < DateUtil.parseToMillis(trainInfo.trainStartTime)) {
                    // 未开始状态（开始前30分钟 - 开始时间）
                    findViewById<TextView>(R.id.tv_activity_state).text = "未开始"
                    if (trainInfo.offEnroll) {
                        // 已报名
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel).text = "已报名"
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
                    } else {
                        // 展示未报名按钮
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cancel).apply {
                            text = "未报名"
                            isClickable = false
                        }
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                    }
                } else if (System.currentTimeMillis() < DateUtil.parseToMillis(
                        DateUtil.addMinutes(
                            trainInfo.trainEndTime, 30
                        )
                    )
                ) {
                    // 进行中（开始时间至结束后30 分钟）
                    findViewById<TextView>(R.id.tv_activity_state).text = "进行中"
                    if (trainInfo.offEnroll) {
                        // 已报名
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
                    } else {
                        // 未报名
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_cancel).apply {
                            text = "未报名"
                            isClickable = false
                        }
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                    }
                } else {
                    // 已结束（结束后30 分钟以后）
                    findViewById<TextView>(R.id.tv_activity_state).text = "已结束"
                    findViewById<TextView>(R.id.tv_cancel).isClickable = false
                    if (trainInfo.offEnroll) {
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
                    } else {
                        findViewById<ShapeConstraintLayout>(R.id.scl_signin).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel).apply {
                            text = "未报名"
                            isClickable = false
                        }
                        // 展示未报名按钮
                    }
                }
            }
            // Shows the raw registration period string, including the separator.
            findViewById<TextView>(R.id.tv_enroll_time_contents).text = preSignTime
        }
    }

    /**
     * Filled only by updateActivityState from the split registration period; the empty defaults
     * stay until a non-empty period arrives.
     */
    private var startTime = ""
    private var endTime = ""

    /**
     * Copied from eduDetails on each details response, so it reflects the latest server data
     * rather than the intent.
     */
    private var preSignTime = ""


    /**
     * 绑定点击监听事件
     */
    private fun bindClickListeners() {
        // 设置返回按钮点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        //取消报名或开始报名
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // A click that ClickGuard reports as too fast is dropped before any loading indicator
            // or request.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            showLoading()
            // The request is chosen by the button's displayed label, so the label strings set in
            // updateActivityState must match this literal exactly. Any other label sends a
            // registration request.
            if (findViewById<TextView>(R.id.tv_cancel).text == "取消报名") {
                viewModel.cancelEnroll(trainInfo.trainId.toString())
            } else {
                // Its result arrives in the getAddEventRegisterResult observer, which marks
                // trainInfo as enrolled and reloads the details.
                viewModel.postAddEventRegister(
                    trainInfo.trainId.toString(),
                    "2",
                    2
                )
            }
        }

        // 实地导航
        findViewById<ImageView>(R.id.iv_guidance).setOnClickListener {
            // Same fast-click guard as the enrol button, so a double tap does not open two
            // dialogs.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            showMapNavigationDialog()
        }

        // Opens the tapped attachment's URL with ACTION_VIEW. The item is cast to AnnexInfoVo,
        // which matches the list set from annexInfoVo in observeData.
        pdfAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            val annexInfo = adapter.data[position] as AnnexInfoVo
            val encodedUrl = annexInfo.annexUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(encodedUrl))
            startActivity(intent)
        }
    }

    /**
     * Lazy, so the adapter is created on the first use, whether that is the item listener set here
     * or the list setup in bindTrainInfo.
     */
    private val pdfAdapter: PDFAdapter by lazy { PDFAdapter(ArrayList()) }

    /**
     * 显示地图导航弹窗
     */
    private fun showMapNavigationDialog() {
        // With no map app found, only a tip dialog appears. Its listeners do nothing, so either
        // button just closes it.
        if (mapApps.isEmpty()) {
            (XPopup.Builder(this).asConfirm(
                "", getString(R.string.install_map_software_tip),
                getString(R.string.cancel), "",
                NoOpConfirmListener, NoOpCancelListener, true
            )).show()
        } else {
            // Lists the found app names. Each tap is matched against three fixed names, and any
            // other name does nothing.
            XPopup.Builder(this).asCenterList(
                "", mapApps.toTypedArray()
            ) { _, text ->
                when (text) {
                    "百度地图" -> {
                        // The search keyword is the address text bound from trainAddress in
                        // bindTrainInfo, URI-encoded before it is appended.
                        val baiduMap = Uri.parse(
                            "baidumap://map/place/search?query=" + Uri.encode(findViewById<TextView>(R.id.tv_activity_address_content).text.toString()) + "&src=me.gkd.xs.ps"
                        )
                        // Each map branch checks resolveActivity first and shows the install tip
                        // instead of launching when no app handles the URI.
                        val intent = Intent(Intent.ACTION_VIEW, baiduMap)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            (XPopup.Builder(this@TrainOffEnrolDetailActivity).asConfirm("",
                                getString(R.string.install_map_software_tip),
                                getString(R.string.cancel),
                                "",
                                NoOpBaiduConfirmListener,
                                NoOpBaiduCancelListener,
                                true)).show()
                        }
                    }

                    "腾讯地图" -> {
                        // Uses the app name string as the referer parameter and the encoded
                        // address as the search keyword.
                        val tencentMap = Uri.parse(
                            "qqmap://map/search?keyword=" + Uri.encode(findViewById<TextView>(R.id.tv_activity_address_content).text.toString()) + "&referer=" + getString(
                                R.string.app_name
                            )
                        )
                        val intent = Intent(Intent.ACTION_VIEW, tencentMap)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            (XPopup.Builder(this@TrainOffEnrolDetailActivity).asConfirm("",
                                getString(R.string.install_map_software_tip),
                                getString(R.string.cancel),
                                "",
                                NoOpTencentConfirmListener,
                                NoOpTencentCancelListener,
                                true)).show()
                        }
                    }

                    "高德地图" -> {
                        // Passes the app name as sourceApplication and the encoded address as
                        // keywords; dev=0 is sent as given.
                        val gaodeMap = Uri.parse(
                            "androidamap://poi?sourceApplication=" + getString(R.string.app_name) + "&keywords=" + Uri.encode(findViewById<TextView>(
                                R.id.tv_activity_address_content
                            ).text.toString()) + "&dev=0"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, gaodeMap)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            (XPopup.Builder(this@TrainOffEnrolDetailActivity).asConfirm("",
                                getString(R.string.install_map_software_tip),
                                getString(R.string.cancel),
                                "",
                                NoOpAmapConfirmListener,
                                NoOpAmapCancelListener,
                                true)).show()
                        }
                    }
                }
            }.show()
        }
    }

    // 空实现 OnConfirmListener
    private object NoOpConfirmListener : OnConfirmListener {
        /**
         * 当用户按下确认按钮时调用的无操作方法。
         * 该方法是 `OnConfirmListener` 接口的实现，但不执行任何操作。
         */
        override fun onConfirm() {

        }
    }

    // 空实现 OnCancelListener
    private object NoOpCancelListener : OnCancelListener {
        /**
         * 空实现的 OnCancelListener onCancel 方法。
         * 当用户点击取消按钮时，此方法会被调用，但不执行任何操作。
         */
        override fun onCancel() {

        }
    }

    // 空实现 OnConfirmListener
    private object NoOpAmapConfirmListener : OnConfirmListener {
        /**
         * 执行操作的实现。
         * 当前为空实现，不执行任何操作。
         */
        override fun onConfirm() {

        }
    }

    // 空实现 OnCancelListener
    private object NoOpAmapCancelListener : OnCancelListener {
        /**
         * 空实现的取消事件监听器，当用户取消操作时调用此方法。
         * 此方法不执行任何操作。
         */
        override fun onCancel() {

        }
    }

    // 空实现 OnConfirmListener
    private object NoOpBaiduConfirmListener : OnConfirmListener {
        /**
         * 当前方法是一个空实现，不执行任何操作。
         */
        override fun onConfirm() {

        }
    }

    // 空实现 OnCancelListener
    private object NoOpBaiduCancelListener : OnCancelListener {
        /**
         * 空实现的取消事件处理方法。
         * 当用户点击“取消”按钮时，系统会调用此方法。
         * 此方法不执行任何操作。
         */
        override fun onCancel() {

        }
    }

    // 空实现 OnConfirmListener
    private object NoOpTencentConfirmListener : OnConfirmListener {
        /**
         * 空实现的确认操作回调方法。
         * 当用户点击确认按钮时触发，但该方法不执行任何操作。
         */
        override fun onConfirm() {

        }
    }

    // 空实现 OnCancelListener
    private object NoOpTencentCancelListener : OnCancelListener {
        /**
         * 空实现的取消事件处理方法。
         * 当用户点击取消按钮时，系统会调用此方法。
         * 当前方法不执行任何操作。
         */
        override fun onCancel() {

        }
    }

    /**
     * 绑定学习期数据
     */
    private fun bindTrainInfo() {
        // 设置ViewPager2适配器
        findViewById<ViewPager2>(R.id.vp_activity_card).adapter = bannerAdapter
        // Runs again each time bindTrainInfo is called, including after every successful details
        // response.
        ViewPagerHelper.applyDefaultPageTransformer(
            findViewById<ViewPager2>(R.id.vp_activity_card)
        )

        //签到事件监听
        bannerAdapter.setSignActionListener(object : TrainBannerAdapter.SignActionListener {
            // The listener is replaced on every bindTrainInfo call, so only the latest instance
            // handles card taps.
            override fun onSignIn(item: SignInfoVo) {
                // 处理签到动作
                if (ClickGuard.isFastClick()) return
                val currentTime = System.currentTimeMillis()
                // Sign-in is refused after trainEndTime plus 30 minutes; with an 11:00 end, a tap
                // at 11:31 only shows a toast.
                if (currentTime > DateUtil.parseToMillis(
                        DateUtil.addMinutes(
                            trainInfo.trainEndTime, 30
                        )
                    )
                ) {
                    PromptHelper.showToast("培训已结束")
                    return
                }
                showLoading()
                // The card's eventTimeKey identifies which session is being signed in. A
                // successful result reloads the details, which redraws the cards.
                viewModel.postEventSignIn(
                    trainInfo.trainId.toString(),
                    item.eventTimeKey.toString()
                )
            }

            // Unlike sign-in, this path has no fast-click guard; the time check below is its only
            // early exit.
            override fun onSignOut(item: SignInfoVo) {
                // 处理签退动作，签到后一分钟内不处理
                val currentTime = System.currentTimeMillis()
                // Ignores sign-out within 60,000 ms of the recorded signTime. For example, signing
                // in at 10:00:00 and tapping at 10:00:45 gives 45,000, so nothing happens and no
                // message is shown.
                if (currentTime - DateUtil.parseToMillis(item.signTime) < 60 * 1000) {
                    return
                }
                showLoading()
                // Uses the same trainId and eventTimeKey pair as sign-in, so the request matches
                // the card's session.
                viewModel.postEventSignOut(
                    trainInfo.trainId.toString(),
                    item.eventTimeKey.toString()
                )
            }

            override fun onEventStarted(item: SignInfoVo) {
            }
        })

        // 加载活动封面图片
        val coverUrl = trainInfo.trainCover.orEmpty()
        // A null cover URL becomes an empty string before loading.
        GlideUtil.loadWithDefault(
            this, coverUrl, findViewById<ShapeImageView>(R.id.iv_activity_cover)
        )
        // 设置课程标题
        findViewById<TextView>(R.id.activity_subject).text = trainInfo.trainName
        // 显示实地地点
        findViewById<TextView>(R.id.tv_activity_address_content).text = trainInfo.trainAddress
        // 显示培训时间
        findViewById<TextView>(R.id.tv_activity_time_content).text =
            "${trainInfo.trainStartTime} - ${trainInfo.trainEndTime}"
        // Only trainMethod "2" gets a label; any other value leaves the field blank.
        findViewById<TextView>(R.id.tv_activity_type_content).text = if (trainInfo.trainMethod == "2") "线下" else ""
        // 显示课程介绍开
        findViewById<TextView>(R.id.cl_activity_intro_content).text =
            if (trainInfo.trainIntroduction.isNullOrEmpty()) "暂无" else trainInfo.trainIntroduction
        // Called on every bindTrainInfo call, so the attachment list is set up again after each
        // details response.
        findViewById<SwipeRecyclerView>(R.id.rv_class_pdf).setupRecyclerView(
            LinearLayoutManager(this), pdfAdapter, true
        )
    }

    /**
     * 观察模型
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun observeData() {


        // Sign-in and sign-out results are handled the same way: success reloads the details to
        // refresh the card state, and failure shows the server message.
        viewModel.getEventSignInResult().observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this, "签到成功")
                showLoading()
                viewModel.loadOffEduDetails(trainInfo.trainId.toString())
            } else {
                showToast(this, state.errorMsg)
            }
        }

        viewModel.getEventSignOutResult().observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this, "签退成功")
                showLoading()
                viewModel.loadOffEduDetails(trainInfo.trainId.toString())
            } else {
                showToast(this, state.errorMsg)
            }
        }

        // 处理线下课程详情数据
        viewModel.getEduDetails().observe(this) { state ->
            dismissLoading()
            // Set on both success and failure, so later onResume calls reload even if the first
            // request failed.
            isResume = true
            if (state.isSuccess) {
                // The !! assumes a successful state always carries data.
                eduDetails = state.data!!
                // The state is recomputed before the pager is refreshed, so the button and card
                // visibility match the new data.
                updateActivityState()
                bannerAdapter.setData(eduDetails.signInfoVo)
                bannerAdapter.notifyDataSetChanged()
                // Waits 1,000 ms so the adapter has laid out the new pages before the current item
                // is changed.
                findViewById<ViewPager2>(R.id.vp_activity_card).postDelayed({
                    // Every card whose eventStartTimeString equals today's formatted date is
                    // selected in turn, so with several matches the last one stays shown.
                    eduDetails.signInfoVo.forEachIndexed { index, value ->
                        // 获取当前年月日
                        if (DateUtil.formatDate(System.currentTimeMillis()) == value.eventStartTimeString) {
                            findViewById<ViewPager2>(R.id.vp_activity_card).setCurrentItem(index, true)
                        }
                    }
                }, 1000)

                // Each attachment's annexId is overwritten with the file name taken from its URL
                // before the list reaches the adapter.
                val pdfList = state.data!!.annexInfoVo
                pdfList.forEach {
                    it.annexId = DateUtils.extractFileName(it.annexUrl)
                }
                pdfAdapter.setList(pdfList)

                // Rebinds the header from trainInfo, which comes from the intent and the local
                // enrolment flag, not from eduDetails.
                bindTrainInfo()
            } else {
                showToast(this, state.errorMsg)
            }
        }

        // 处理取消报名结果
        viewModel.getCancelEnrollResult().observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this, "取消报名成功")
                // Closes the page after a successful cancellation; the reload below is still
                // requested.
                finish()
                showLoading()
                viewModel.loadOffEduDetails(trainInfo.trainId.toString())
            } else {
                showToast(this, state.errorMsg)
            }
        }

        // 处理报名结果
        viewModel.getAddEventRegisterResult().observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this, "报名成功")
                // offEnroll comes only from the intent object, so it is set here to make the next
                // updateActivityState take the enrolled branches.
                trainInfo.offEnroll = true
                showLoading()
                viewModel.loadOffEduDetails(trainInfo.trainId.toString())
            } else {
                showToast(this, state.errorMsg)
            }
        }
    }

    /**
     * 销毁视图，清理资源。
     *
     * 在活动销毁时调用，取消计时器。
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the day-long ticking so it no longer pushes data into the adapter after the
        // activity is gone.
        countDownTimer.cancel()
    }

    /**
     * 重写 onResume 方法，当活动重新获得用户焦点时调用
     *
     * 在此方法中，我们重新获取地图应用列表，并且如果课程详情已加载过
     * （即 isResume 为 true），则显示加载动画并重新加载课程详情数据。
     */
    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so the next navigation dialog lists apps installed or removed
        // meanwhile.
        mapApps = MapAppFinder().getInstalledMapApps(this)
        // Hides the status and navigation bars each time the page is resumed.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR).removeSupportAllView().init() //隐藏状态栏和导航栏

        //处理页面返回刷新数据
        if (isResume) {
            // Skipped on the first resume because isResume is still false; initView has already
            // started that first load.
            showLoading()
            viewModel.loadOffEduDetails(trainInfo.trainId.toString())
        }

    }
}
