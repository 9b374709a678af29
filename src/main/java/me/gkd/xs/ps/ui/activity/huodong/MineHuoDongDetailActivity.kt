/*
 * Shows one activity the user has signed up for: its cover, fields, audit status and a pager of
 * session cards with sign-in, sign-out, rate and quit actions. initView parses the list bean from
 * the intent, binds the views once with empty details, then asks RequestHuoDongViewModel for the
 * full details. The details observer stores the result in activityDetails and binds again. Each
 * action shows loading, calls the view model, and its observer dismisses loading, shows a toast
 * and usually reloads the details. A countdown timer pushes the current session list to the banner
 * adapter once a second.
 */
package me.gkd.xs.ps.ui.activity.huodong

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
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.view.ShapeImageView
import com.lxj.xpopup.XPopup

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.MapAppFinder
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.TgetBean
import me.gkd.xs.ps.ui.adapter.huodong.HuoDongBannerAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class MineHuoDongDetailActivity : BaseActivity<BaseViewModel>() {
    /**
     * Set to true by the first details response, success or failure. Until then onResume skips its
     * reload, so the resume that follows initView does not send a second request beside the one
     * initView sends.
     */
    private var isResume = false
    /**
     * Bean parsed from the intent extra. It supplies eventKey, auditStatus, cover path and
     * subject, and it is never replaced by the details response.
     */
    private var data = GetEventPlanListResponseBean()
    /**
     * Starts with default values so the first bindData can read it before any response arrives.
     * Each successful details load replaces it.
     */
    private var activityDetails = GetActivityDetailsResponse()
    private val bannerAdapter = HuoDongBannerAdapter()
    private val mViewModel: RequestHuoDongViewModel by viewModels()
    private var mapApps: List<String> = emptyList()
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which at a 1000 ms interval gives about 86,400 ticks.
     */
    private var countdownMillis = 24 * 60 * 60 * 1000L // 24 hours in milliseconds
    /**
     * Built when the activity is constructed, so it reads countdownMillis only once. bindData
     * starts it and onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(countdownMillis, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Each tick resends whatever tgeta list activityDetails holds at that moment and
            // redraws every page.
            bannerAdapter.setData(activityDetails.eventPlan.tgeta)
            bannerAdapter.notifyDataSetChanged()
        }

        // When the 24 hours run out, the once-a-second refresh simply stops.
        override fun onFinish() {

        }
    }

    override fun observeData() {
        // Every observer first dismisses the loading dialog that was shown before its request.
        mViewModel.eventSignInLiveData.observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this@MineHuoDongDetailActivity, "签到成功")
                showLoading()
                // After a sign-in, the details are reloaded so the cards show the new state. The
                // details observer dismisses this loading dialog.
                mViewModel.loadActivityDetails(data.eventKey.toInt())
            } else {
                showToast(this@MineHuoDongDetailActivity, state.errorMsg)
            }
        }
        mViewModel.eventSignOutLiveData.observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this@MineHuoDongDetailActivity, "签退成功")
                showLoading()
                mViewModel.loadActivityDetails(data.eventKey.toInt())
                // On a sign-out, a dialog with a custom layout is also shown. Both of its button
                // callbacks are empty, so it only informs the user.
                XPopup.Builder(this@MineHuoDongDetailActivity)
                    .asConfirm(
                        "签退成功",
                        "+20积分",
                        "",
                        "",
                        { },
                        { },
                        true,
                        R.layout.dialog_get_integral
                    ).show()
            } else {
                showToast(this@MineHuoDongDetailActivity, state.errorMsg)
            }
        }
        mViewModel.activityDetailsLiveData.observe(this) { state ->
            dismissLoading()
            // This is set before the success check, so later resumes still retry after a failed
            // load.
            isResume = true
            if (state.isSuccess) {
                // Relies on a successful state always carrying data.
                activityDetails = state.data!!
                bindData()
            } else {
                showToast(this@MineHuoDongDetailActivity, state.errorMsg)
            }
        }
        mViewModel.cancelRegisterLiveData.observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this@MineHuoDongDetailActivity, "取消报名成功")
                // A cancelled registration closes the screen instead of reloading it.
                finish()
            } else {
                showToast(this@MineHuoDongDetailActivity, state.errorMsg)
            }
        }
        mViewModel.quitEventLiveData.observe(this) { state ->
            dismissLoading()
            if (state.isSuccess) {
                showToast(this@MineHuoDongDetailActivity, "退出活动成功")
                showLoading()
                mViewModel.loadActivityDetails(data.eventKey.toInt())
            } else {
                showToast(this@MineHuoDongDetailActivity, state.errorMsg)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.color_00B8B8)
            statusBarDarkFont(true)
        }.init()
        // A missing or empty extra becomes an empty bean (see getEventPlanBean).
        data = getEventPlanBean(intent)
        // 获取所有可用的地图应用
        mapApps = MapAppFinder().getInstalledMapApps(this)

        // The first bind uses the default details and starts the timer; the real values appear
        // when the response is bound again.
        bindData()
        bindListeners()
        showLoading()
        // eventKey is held as a string and must parse as an Int here, and likewise at every other
        // reload.
        mViewModel.loadActivityDetails(data.eventKey.toInt())
    }

    private fun bindData() {
        // Type 0 hides the card pager and shows the cancel button. Any other type does the
        // opposite.
        findViewById<LinearLayout>(R.id.ll_activity_card).isVisible =
            getType(intent) != 0
        // The cancel row is hidden only when auditStatus is "2".
        findViewById<LinearLayout>(R.id.ll_cancel).isVisible =
            data.auditStatus != "2"  //未通过

        findViewById<TextView>(R.id.tv_cancel).isVisible =
            getType(intent) == 0

        // For example, auditStatus "3" shows the "not passed" text, while null or any unlisted
        // code falls to the "unknown" text.
        findViewById<TextView>(R.id.tv_activity_state).text =
            when (data.auditStatus) {
                "1" -> "活动报名审核中..."
                "2" -> "活动报名已通过"
                "3" -> "活动报名未通过"
                "4" -> "活动报名已取消"
                else -> "活动报名状态未知"
            }
        findViewById<LinearLayout>(R.id.ll_activity_card).setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            null
        )
        val vp = findViewById<ViewPager2>(R.id.vp_activity_card)
        // Keeps up to three pages on each side of the current one alive.
        vp.offscreenPageLimit = 3
        bannerAdapter.setData(activityDetails.eventPlan.tgeta)
        // The listener is set again on every bindData. Its callbacks read activityDetails and data
        // when tapped, not when bound.
        bannerAdapter.setOnItemActionListener(object : HuoDongBannerAdapter.ItemActionListener {
            override fun onSignIn(item: TgetBean) {
                if (ClickGuard.isFastClick()) return
                showLoading()
                mViewModel.postEventSignIn(item.eventKey, item.eventTimeKey)
            }

            override fun onSignOut(item: TgetBean) {
                if (ClickGuard.isFastClick()) return
                showLoading()
                mViewModel.postEventSignOut(item.eventKey, item.eventTimeKey)
            }

            override fun onEvaluate(item: TgetBean) {
                if (ClickGuard.isFastClick()) return
                // The rating screen opens only when isComment is 0 and canComment is 1. Any other
                // pair ignores the tap without a message.
                if (activityDetails.eventPlan.isComment == 0
                    && activityDetails.eventPlan.canComment == 1
                ) {
                    HuoDongRatingStarActivity.start(
                        this@MineHuoDongDetailActivity,
                        eventKey = activityDetails.eventPlan.eventKey
                    )
                }
            }

            override fun onExitActivity(item: TgetBean) {
                // The quit dialog asks for text. Blank or whitespace-only input returns without a
                // request. The request uses data.eventKey from the intent, not item.eventKey, and
                // sends the trimmed text.
                XPopup.Builder(this@MineHuoDongDetailActivity)
                    .asInputConfirm(
                        "",
                        "",
                        "",
                        "",
                    ) {
                        if (ClickGuard.isFastClick()) return@asInputConfirm
                        if (it.trim().isEmpty()) return@asInputConfirm
                        showLoading()
                        mViewModel.quitEvent(data.eventKey.toInt(), it.trim())
                    }.show()
            }

        })
        vp.adapter = bannerAdapter
        countDownTimer?.start()
        // 加载图片
        GlideUtil.loadWithDefault(
            this,
            data.coverPath.orEmpty(),
            findViewById<ShapeImageView>(R.id.iv_activity_cover)
        )
        // 标题
        findViewById<TextView>(R.id.activity_subject).text = data.subject
        // 地址
        findViewById<TextView>(R.id.tv_activity_address_content).text =
            activityDetails.eventPlan.address
        // 时间
        findViewById<TextView>(R.id.tv_activity_time_content).text =
            activityDetails.eventPlan.eventStartTime + " " + activityDetails.eventPlan.eventStartTiming +
                    " " + activityDetails.eventPlan.eventEndTime + " " + activityDetails.eventPlan.eventEndTiming
        // 活动类型
        findViewById<TextView>(R.id.tv_activity_type_content).text =
            if (activityDetails.eventPlan.eventRate == "1") "单次" else "连续"
        // 活动简介
        findViewById<TextView>(R.id.cl_activity_intro_content).text =
            if (activityDetails.eventPlan.evenContent.isNullOrEmpty()) {
                "暂无"
            } else {
                activityDetails.eventPlan.evenContent
            }

        // 活动对象
        when (activityDetails.eventPlan.eventLimit) {
            "1" -> {
                findViewById<TextView>(R.id.tv_activity_object_content).text = "院内活动"
            }

            "2" -> {
                findViewById<TextView>(R.id.tv_activity_object_content).text = "外院联合活动"
            }

            else -> {
                findViewById<TextView>(R.id.tv_activity_object_content).text = "其它"

            }
        }
        // 活动报名截止
        findViewById<TextView>(R.id.tv_registration_deadline_content).text =
            activityDetails.eventPlan.signStartTime + " 至 " + activityDetails.eventPlan.signEndTime
        // 活动人数
        findViewById<TextView>(R.id.tv_activity_num_content).text =
            activityDetails.eventPlan.signNum
        // 预约报名
        findViewById<TextView>(R.id.tv_registration_time_content).text =
            activityDetails.eventPlan.preSignTime
    }

    /**
     * Called once from initView, so these listeners are never re-bound.
     */
    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            showLoading()
            // On success, cancelRegisterLiveData's observer closes the screen.
            mViewModel.postCancelEventRegister(data.eventKey.toInt())
        }
        findViewById<ImageView>(R.id.iv_guidance).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            showMapChooser()
        }
    }

    /**
     * 显示地图选择对话框
     */
    private fun showMapChooser() {

        // With no map app found, only an information dialog is shown and no list appears.
        if (mapApps.isEmpty()) {
            XPopup.Builder(this)
                .asConfirm(
                    "", getString(R.string.install_map_software_tip),
                    getString(R.string.cancel), "", {}, {}, true
                ).show()
            return
        }
        // The list shows the names returned by MapAppFinder. Three of those names are matched, and
        // each builds a deep-link URI from the address text, encoded with Uri.encode. A name that
        // matches none of the three does nothing.
        XPopup.Builder(this)
            .asBottomList("", mapApps.toTypedArray(), { _, text ->
                when (text) {
                    "百度地图" -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "baidumap://map/place/search?query=${
                                    findViewById<TextView>(
                                        R.id.tv_activity_address_content
                                    ).text.toString().let { Uri.encode(it) }
                                }&src=me.gkd.xs.ps"
                            )
                        )
                    )

                    "腾讯地图" -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "qqmap://map/search?keyword=${
                                    findViewById<TextView>(
                                        R.id.tv_activity_address_content
                                    ).text.toString().let { Uri.encode(it) }
                                }&referer=${getString(R.string.app_name)}"
                            )
                        )
                    )

                    "高德地图" -> startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "androidamap://poi?sourceApplication=${
                                    getString(R.string.app_name)
                                }&keywords=${
                                    findViewById<TextView>(
                                        R.id.tv_activity_address_content
                                    ).text.toString().let { Uri.encode(it) }
                                }&dev=0"
                            )
                        )
                    )
                }
            })
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching the adapter after the screen is gone.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so apps installed or removed while the user was away show up
        // in the chooser.
        mapApps = MapAppFinder().getInstalledMapApps(this)

        // Reloads the details when returning to this screen, such as from the rating screen, but
        // only after the first load has answered.
        if (isResume) {
            showLoading()
            mViewModel.loadActivityDetails(data.eventKey.toInt())
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_huo_dong_detail
    }

    companion object {
        /**
         * eventData is a JSON form of GetEventPlanListResponseBean. type 0 selects the layout with
         * the cancel button and no card pager.
         */
        fun start(context: Context, eventData: String, type: Int) {
            context.startActivity(
                Intent(
                    context,
                    MineHuoDongDetailActivity::class.java
                ).putExtra(
                    "eventData",
                    eventData
                ).putExtra("type", type)
            )
        }

        /**
         * A null or empty extra is replaced by "{}", so Gson builds a bean from an empty object
         * instead of getting null input.
         */
        fun getEventPlanBean(intent: Intent): GetEventPlanListResponseBean {
            return Gson().fromJson(
                if (intent.getStringExtra("eventData")
                        .isNullOrEmpty()
                ) "{}" else intent.getStringExtra("eventData"),
                GetEventPlanListResponseBean::class.java
            )
        }

        fun getType(intent: Intent): Int {
            // Returns 0 when the extra is absent, which selects the cancel layout.
            return intent.getIntExtra("type", 0)
        }
    }

}
