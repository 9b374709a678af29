/*
 * Shows the detail page of one event whose number arrives as an intent extra, and reloads it
 * through RequestHuoDongViewModel on every onResume. The eventPlanLiveData observer stores the
 * result in eventPlan and calls init to fill the views. The click handlers then read eventPlan's
 * status flags, remaining-place counts and like state to choose one of four outcomes: a toast, a
 * direct registration request, the sign-up screen (mode "0" for activity or "1" for volunteer), or
 * a like or unlike call. The other observers show each request's result. Navigation builds map-app
 * deep links from the displayed address, using the list of installed map apps.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import java.text.SimpleDateFormat
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.MapAppFinder
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.ShareDialog
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.ui.adapter.ActivitiesTimesAdapter
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

/**
 * 活动详情
 */
class HuoDongDetailActivity : BaseActivity<BaseViewModel>() {
    /**
     * Assigned by initShareDialog during initView. The share button relies on that having happened
     * before it is tapped.
     */
    private  lateinit var shareDialog: ShareDialog
    /**
     * Source of every request made by this screen and of the four LiveData streams observed in
     * observeData.
     */
    private val viewModel: RequestHuoDongViewModel by viewModels()
    /**
     * Starts as a default-constructed response, so handlers have an object before the first load.
     * Each successful load replaces it whole, while the like observers change only isPraise in
     * place.
     */
    private var eventPlan: GetEventPlanResponse = GetEventPlanResponse()
    /**
     * Created empty on first access. It is filled with eventPlan.tget each time the event loads
     * successfully.
     */
    private val adapter: ActivitiesTimesAdapter by lazy { ActivitiesTimesAdapter(arrayListOf()) }
    /**
     * Used both to parse and to reformat the sign-up times, so the server strings must match this
     * pattern. No locale is passed, so the device default locale applies.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Display names of installed map apps. openMapNavigation matches them against three literal
     * names, and the list is rebuilt in initView and again in onResume.
     */
    private var mapApps = listOf<String>()

    companion object {
        // Stores the event number under "EVENTNO", the same key getEventNo reads.
        fun start(context: Context, eventNo: String) {
            val intent = Intent(context, HuoDongDetailActivity::class.java)
            intent.putExtra("EVENTNO", eventNo)
            context.startActivity(intent)
        }

        // Kotlin's toString on a null String? returns the text "null". So a missing extra yields
        // "null" rather than null.
        fun getEventNo(intent: Intent): String {
            return intent.getStringExtra("EVENTNO").toString()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_huo_dong_detail

    /**
     * The loading indicator shown here is dismissed by the eventPlanLiveData observer once the
     * first load answers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        showLoading()
        val recyclerView = findViewById<RecyclerView>(R.id.rl_activities_times)
        recyclerView.setupRecyclerView(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false), adapter, true)
        // 获取手机上安装了的地图软件列表
        val mapAppFinder = MapAppFinder()
        // First lookup of map apps. onResume repeats it so the list stays current after the user
        // leaves and returns.
        mapApps = mapAppFinder.getInstalledMapApps(this)
        initClickListeners()
        initShareDialog()
    }

    /**
     * 初始化点击事件监听器
     */
    private fun initClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // 分享按钮
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            showShareDialog(eventPlan)
        }

        // 导航按钮
        findViewById<ImageView>(R.id.iv_guidance).setOnClickListener {
            openMapNavigation()
        }

        // An isPraise of 0 means not yet liked, so the tap sends a like; any other value sends an
        // unlike. eventKey is converted to Int for both calls. The icon and isPraise change only
        // in the LiveData observers after the server reports success.
        findViewById<ImageView>(R.id.iv_give_a_like).setOnClickListener {
            if (eventPlan?.isPraise == 0) {
                viewModel.likeEvent(eventPlan.eventKey.toInt())
            } else {
                viewModel.postCancelLikeEvent(eventPlan.eventKey.toInt())
            }
        }
        // 评论按钮
        findViewById<ImageView>(R.id.iv_comment).setOnClickListener {
            // The whole current eventPlan is sent to the post screen as a JSON string.
            val gson = Gson()
            HuoDongPostActivity.start(this, gson.toJson(eventPlan))
        }

        // 按钮报名按钮
        findViewById<TextView>(R.id.button_sign_up).setOnClickListener {
            // Of the three sign-up entry points, only this one uses ClickGuard, so taps that come
            // too fast are dropped here alone.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // eventDeptBool 1 checks the activity registration state, 2 checks the volunteer
            // state, and 3 ends the handler with no message. Any other value skips straight to the
            // offer flags. Example: dept 2 with volunteerFlgBool 2 shows "已报名志愿者" and stops.
            val dept = eventPlan?.eventDeptBool
            if (dept == 1) {
                val preSignFlg = eventPlan?.preSignFlgBool
                if (preSignFlg == 1) {
                    showToast(this, "活动报名待审批")
                    return@setOnClickListener
                } else if (preSignFlg == 2) {
                    showToast(this, "已报名活动")
                    return@setOnClickListener
                }
            }
            if (dept == 2) {
                val doBool = eventPlan?.volunteerFlgBool
                if (doBool == 1) {
                    showToast(this, "志愿者报名待审批")
                    return@setOnClickListener
                } else if (doBool == 2) {
                    showToast(this, "已报名志愿者")
                    return@setOnClickListener
                }
            } else if (dept == 3) {
                return@setOnClickListener
            }
            // Any volunteerFlg other than "0" means volunteering is offered, so the user chooses
            // between the two kinds of sign-up in a popup.
            if (eventPlan?.volunteerFlg != "0") {
                //既可以报名活动又可以志愿者
                showSignUpChoices()
            } else {//只能报名活动
                // Both branches first require eventRegisterSy > 0; with 0 places left the user
                // only sees "名额已满". A preSignFlg other than "0" opens the form screen in mode "0",
                // while "0" registers directly.
                if (eventPlan?.preSignFlg != "0") {//需填写报名信息
                    if (eventPlan.eventRegisterSy > 0) {
                        val gson = Gson()
                        HuoDongSignUpActivity.launch(this, gson.toJson(eventPlan), "0")
                    } else {
                        PromptHelper.instance.showToast("名额已满")
                    }
                } else {
                    if (eventPlan.eventRegisterSy > 0) {
                        //直接报名
                        requestSignUp()
                    } else {
                        PromptHelper.instance.showToast("名额已满")
                    }
                }
            }

        }
        // 活动报名
        findViewById<ConstraintLayout>(R.id.cl_enrollment).setOnClickListener {
            // This block reads preSignFlgBool like the sign-up button: 1 is reported as pending and 2 as
            // already registered. Only eventDeptBool 3 blocks outright, and any other value falls
            // through to the preSignFlg check.
            val dept = eventPlan?.eventDeptBool
            if (dept == 1) {
                val preSignFlg = eventPlan?.preSignFlgBool
                if (preSignFlg == 1) {
                    showToast(this, "活动报名待审批")
                    return@setOnClickListener
                } else if (preSignFlg == 2) {
                    showToast(this, "已报名活动")
                    return@setOnClickListener
                }
            } else if (dept == 3) {
                return@setOnClickListener
            }
            // Same place check and the same form-versus-direct choice as the sign-up button,
            // reached without the fast-click guard.
            if (eventPlan?.preSignFlg != "0") {//需填写报名信息
                if (eventPlan.eventRegisterSy > 0) {
                    val gson = Gson()
                    HuoDongSignUpActivity.launch(this, gson.toJson(eventPlan), "0")
                } else {
                    PromptHelper.instance.showToast("名额已满")
                }
            } else {
                if (eventPlan.eventRegisterSy > 0) {
                    //直接报名
                    requestSignUp()
                } else {
                    PromptHelper.instance.showToast("名额已满")
                }
            }
        }
        // 志愿者报名
        findViewById<ConstraintLayout>(R.id.cl_volunteer).setOnClickListener {
            // Only eventDeptBool 2 checks the volunteer state here. An activity registration under
            // dept 1 does not block volunteering.
            val dept = eventPlan?.eventDeptBool
            if (dept == 2) {
                val doBool = eventPlan?.volunteerFlgBool
                if (doBool == 1) {
                    showToast(this, "志愿者报名待审批")
                    return@setOnClickListener
                } else if (doBool == 2) {
                    showToast(this, "已报名志愿者")
                    return@setOnClickListener
                }
            } else if (dept == 3) {
                return@setOnClickListener
            }
            // When volunteerFlg is "0" the tap does nothing. init also hides this card in that
            // case.
            if (eventPlan?.volunteerFlg != "0") {
                // Opens the form in mode "1", the volunteer path, but only while eventVolunteerSy
                // is above 0.
                if (eventPlan.eventVolunteerSy > 0) {
                    val gson = Gson()
                    HuoDongSignUpActivity.launch(this, gson.toJson(eventPlan), "1")
                } else {
                    PromptHelper.instance.showToast("名额已满")
                }
            }
        }
    }

    /**
     * 初始化分享弹框
     */
    private fun initShareDialog() {
        // The anonymous listener overrides nothing, so it adds no behaviour of its own to the
        // dialog.
        shareDialog = ShareDialog(this)
        shareDialog.setListener(object : ShareDialog.ShareListener {
        })
    }

    /**
     * 显示分享弹框
     */
    private fun showShareDialog(data: GetEventPlanResponse) {
        // 设置分享参数
        shareDialog.setPicture(if (data.coverPath.isNullOrEmpty()) "" else data.coverPath)
        // The share dialog takes the event key, subject and content directly from the loaded plan.
        // A null or empty cover path is passed as an empty string.
        shareDialog.setEventId(data.eventKey)
        shareDialog.setTitle(data.subject)
        shareDialog.setContent(data.evenContent)

        // 显示弹框
        shareDialog.show()
    }


    // 报名选择弹框
    private fun showSignUpChoices() {
        // The list order fixes the callback positions: 0 is activity enrollment and 1 is volunteer
        // application.
        val popup = XPopup.Builder(this)
        val enrollmentText = this.getString(R.string.enrollment)
        val volunteerText = this.getString(R.string.volunteer_application)
        val list =
            arrayOf(enrollmentText, volunteerText)
        popup.asCenterList(
            "",
            list
        ) { position, text ->
            if (position == 0) {
                // The status flags are checked here whatever eventDeptBool is. 1 is pending and
                // stops with a toast, 2 shows the already-signed-up dialog, and any other value
                // goes on to the place check.
                if (eventPlan?.preSignFlgBool == 1) {
                    showToast(this, "您已报名，正在审批中")
                    return@asCenterList
                } else if (eventPlan?.preSignFlgBool == 2) {
                    showAlreadySignedUpDialog()
                } else {
                    if (eventPlan.eventRegisterSy > 0) {
                        // Unlike the buttons, this path checks places first and the form flag
                        // second; "0" registers directly.
                        if (eventPlan?.preSignFlg == "0") {
                            requestSignUp()
                        } else {
                            val gson = Gson()
                            HuoDongSignUpActivity.launch(
                                this,
                                gson.toJson(eventPlan),
                                "0"
                            )
                        }
                    } else {
                        PromptHelper.instance.showToast("名额已满")
                    }
                }
            } else if (position == 1) {
                // Same pattern for volunteers: pending toast, already-signed dialog, then the
                // eventVolunteerSy check before the mode "1" form.
                if (eventPlan?.volunteerFlgBool == 1) {
                    showToast(this, "您已报名，正在审批中")
                    return@asCenterList
                } else if (eventPlan?.volunteerFlgBool == 2) {
                    showAlreadySignedUpDialog()
                } else {
                    if (eventPlan.eventVolunteerSy > 0) {
                        val gson = Gson()
                        HuoDongSignUpActivity.launch(
                            this,
                            gson.toJson(eventPlan),
                            "1"
                        )
                    } else {
                        PromptHelper.instance.showToast("名额已满")
                    }
                }
            }
        }.show()
    }

    // 已报名弹框
    private fun showAlreadySignedUpDialog() {
        // The title and cancel text are empty and both listeners do nothing, so the dialog only
        // informs the user.
        XPopup.Builder(this)
            .asConfirm(
                "",
                getString(R.string.you_have_signed_up_tip),
                "",
                getString(R.string.sure),
                SignedUpConfirmListener,
                SignedUpCancelListener,
                true
            )
            .show()
    }

    // 确认监听器对象
    private object SignedUpConfirmListener : OnConfirmListener {
        /**
         * Stateless singleton; confirming only closes the dialog.
         */
        override fun onConfirm() {
        }
    }

    // 取消监听器对象
    private object SignedUpCancelListener : OnCancelListener {
        /**
         * Stateless singleton; cancelling only closes the dialog.
         */
        override fun onCancel() {
        }
    }

    /**
     * 打开地图导航
     */
    private fun openMapNavigation() {
        // With no known map app installed, the user is only prompted to install one.
        if (mapApps.isEmpty()) {
            XPopup.Builder(this)
                .asConfirm(
                    "",
                    getString(R.string.install_map_software_tip),
                    getString(R.string.cancel),
                    "",
                    MapAppConfirmListener,
                    MapAppCancelListener,
                    true
                )
                .show()
        } else {
            val popup = XPopup.Builder(this)
            val list = mapApps.toTypedArray()
            // The chosen name is matched against three literal names. Any other entry in mapApps
            // falls through the when and opens nothing.
            popup.asBottomList("", list) { _: Int, item: String? ->
                when (item) {
                    "高德地图" -> {
                        // The address is read from tv_activity_address at tap time, which holds
                        // the text init set from eventPlan.address. It is URI-encoded as the
                        // search keyword, with the app name as sourceApplication.
                        val uri = Uri.parse(
                            "androidamap://poi?sourceApplication=" + this.getString(
                                R.string.app_name
                            ) + "&keywords=" + Uri.encode(findViewById<TextView>(R.id.tv_activity_address).text.toString()) + "&dev=0"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }

                    "百度地图" -> {
                        // Baidu place search: the encoded address is the query, and the package
                        // name is passed as src.
                        val uri = Uri.parse(
                            "baidumap://map/place/search?query=" + Uri.encode(findViewById<TextView>(
                                R.id.tv_activity_address
                            ).text.toString()) + "&src=me.gkd.xs.ps"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }

                    "腾讯地图" -> {
                        // Tencent map search: the encoded address is the keyword, and the app name
                        // is passed as referer.
                        val uri = Uri.parse(
                            "qqmap://map/search?keyword=" + Uri.encode(findViewById<TextView>(
                                R.id.tv_activity_address
                            ).text.toString()) + "&referer=" + this.getString(
                                R.string.app_name
                            )
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                }
            }
                .show()
        }
    }

    // 确认监听器对象
    private object MapAppConfirmListener : OnConfirmListener {
        override fun onConfirm() {
            // 点击确认按钮的操作
        }
    }

    // 取消监听器对象
    private object MapAppCancelListener : OnCancelListener {
        override fun onCancel() {
            // 点击取消按钮的操作
        }
    }

    /**
     * 请求报名
     */
    private fun requestSignUp() {
        // The loading indicator is dismissed by the addEventRegisterLiveData observer whether the
        // request succeeds or fails.
        showLoading()
        viewModel.postAddEventRegister(eventPlan.eventKey.toInt(), "1", 0)
    }

    /**
     * 初始化页面数据
     */
    private fun init() {
        // eventType "1" shows the experience label and any other value the treatment label.
        // eventRate "1" likewise shows single and anything else multiple.
        findViewById<TextView>(R.id.tv2).text =
            if (eventPlan?.eventType == "1") "体验型活动" else "治疗型活动"
        findViewById<TextView>(R.id.tv3).text =
            if (eventPlan?.eventRate == "1") "单次" else "多次"
        // 取封面图
        val topImage = eventPlan?.coverPath
        // The cover image is loaded with GlideUtil's default handling.
        GlideUtil.loadWithDefault(this, topImage, findViewById<ImageView>(R.id.iv_top))

        // 活动主题
        findViewById<TextView>(R.id.tv_activity_subject).text = eventPlan?.subject

        // 报名时间
        findViewById<TextView>(R.id.tv_start_date).text =
            this.getString(R.string.start_date_for_application) + " " + dateFormat.format(
                dateFormat.parse(
                    eventPlan.signStartTime
                )
            )
        // Same parse-and-reformat for the closing time.
        findViewById<TextView>(R.id.tv_end_date).text =
            this.getString(R.string.closing_date_for_application) + " " + dateFormat.format(
                dateFormat.parse(
                    eventPlan.signEndTime
                )
            )

        // 活动地点
        findViewById<TextView>(R.id.tv_activity_address).text = eventPlan?.address

        // 活动内容
        findViewById<TextView>(R.id.tv_activity_content).text = eventPlan?.evenContent

        // 报名剩余名额
        findViewById<TextView>(R.id.tv_enrollment_num).text =
            this.getString(R.string.the_remaining_places) + " " + eventPlan?.eventRegisterSy

        // 志愿者剩余名额
        findViewById<TextView>(R.id.tv_volunteer_application_num).text =
            this.getString(R.string.the_remaining_places) + " " + eventPlan?.eventVolunteerSy

        // Exactly one of the volunteer card and the v_perch placeholder is visible. A volunteerFlg
        // of "0" shows the placeholder in the card's place.
        findViewById<ConstraintLayout>(R.id.cl_volunteer).visibility =
            if (eventPlan?.volunteerFlg == "0") View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_perch).visibility =
            if (eventPlan?.volunteerFlg == "0") View.VISIBLE else View.GONE

        // 是否点赞
        GlideUtil.loadWithDefault(
            this,
            if (eventPlan?.isPraise == 0) R.drawable.icon_activity_list_good_default else R.drawable.icon_funny_list_good_select,
            findViewById<ImageView>(R.id.iv_give_a_like)
        )

        // 报名按钮样式
        val txt = findViewById<TextView>(R.id.button_sign_up)
        // Only eventDeptBool 3 gets the bg_default background; text stays white in both cases.
        if (eventPlan.eventDeptBool == 3) {
            txt.setBackgroundResource(R.drawable.bg_default)
            txt.setTextColor(resources.getColor(R.color.white))
        } else {
            txt.setBackgroundResource(R.drawable.bg_login_shap)
            txt.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun observeData() {
        // On success the non-null data replaces eventPlan, the times list is refreshed and init
        // redraws everything. On failure the old eventPlan stays and errorMsg is shown.
        viewModel.eventPlanLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                eventPlan = it.data!!
                adapter.setList(eventPlan?.tget)
                init()
            } else {
                showToast(this, it.errorMsg)
            }
        }
        viewModel.likeLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                // The local flag is flipped so the next tap sends an unlike without waiting for a
                // reload.
                eventPlan.isPraise = 1
                GlideUtil.loadWithDefault(
                    this,
                    R.drawable.icon_funny_list_good_select,
                    findViewById<ImageView>(R.id.iv_give_a_like)
                )
            } else {
                showToast(this, it.errorMsg)
            }
        }
        viewModel.cancelLikeLiveData.observe(this) {
            dismissLoading()           // 成功则取消点赞
            if (it.isSuccess) {
                // The flag is reset to 0 so the next tap sends a like again.
                eventPlan.isPraise = 0
                GlideUtil.loadWithDefault(
                    this,
                    R.drawable.icon_activity_list_good_default,
                    findViewById<ImageView>(R.id.iv_give_a_like)
                )
            } else {
                showToast(this, it.errorMsg)
            }
        }
        viewModel.addEventRegisterLiveData.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                val gson = Gson()
                // The success screen receives eventPlan as loaded before the registration. Its
                // counts and flags are refreshed only by the next onResume load.
                HuoDongSignSuccessActivity.launch(this, gson.toJson(eventPlan))
            } else {
                showToast(this, it.errorMsg)
            }
        }
    }

    /**
     * Runs each time the page returns to the front. It refreshes the installed map apps and
     * re-requests the event, so flags and counts changed on the sign-up or post screens show up
     * again through init.
     */
    override fun onResume() {
        super.onResume()
        mapApps = MapAppFinder().getInstalledMapApps(this)
        // Hides the status bar 300 ms after resuming, through ImmersionBar.
        Handler().postDelayed({
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .removeSupportAllView()
                .init()
        }, 300)
        viewModel.loadActivityParticulars(getEventNo(intent))
    }

}
