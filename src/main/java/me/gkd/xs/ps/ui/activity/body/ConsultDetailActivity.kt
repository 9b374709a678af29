/*
 * Shows one consultation time slot and lets the signed-in user book it or join its waiting list,
 * pick offline or online mode, and follow the counselor. The slot arrives as a parcelable extra
 * written by Launcher.start. initView copies its ids into the view model's request and asks for
 * the slot details, and the observers in observeData fill the screen when those details arrive.
 * The click handlers and the observers share consultType, consultTypeList, resultType and the view
 * model's favoriteResponse. A successful submission opens ConsultResultActivity with resultType.
 */
package me.gkd.xs.ps.ui.activity.body

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.activity_consult_detail.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.util.KeyResolver
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import me.gkd.xs.ps.viewmodel.request.RequestConsultDetailViewModel

class ConsultDetailActivity : BaseActivity<BaseViewModel>() {

    /**
     * 0 means a normal booking and 1 means a waiting-list entry. It is set when the slot is shown
     * and again when the button is tapped, and it is passed to the result screen.
     */
    private var resultType = 0

    private val viewModel by viewModels<RequestConsultDetailViewModel>()

    /**
     * Starts as the server's consultType from the detail result; picking in the dialog overwrites
     * it with "0" for offline or "1" for online.
     */
    var consultType = ""
    /**
     * Mode labels the counselor offers, rebuilt from the detail result each time one arrives; it
     * stays empty until the first result.
     */
    private var consultTypeList = arrayListOf<String>()

    companion object Launcher {
        // The slot is stored under the key "TimeSchedule", which getTimeSchedule reads back, so
        // both must use the same key.
        fun start(context: Context, item: ScheduleListResponse.TimeSchedul) {
            val intent = Intent(context, ConsultDetailActivity::class.java)
            intent.putExtra("TimeSchedule", item)
            context.startActivity(intent)
        }

        fun getTimeSchedule(intent: Intent): ScheduleListResponse.TimeSchedul? {
            return intent.getParcelableExtra("TimeSchedule")
        }
    }

    private fun initViews() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupToolbar(resources.getString(R.string.consult_subscribe)) { finish() }
        toolbar.background = resources.getDrawable(R.color.white)

        val intent = intent
        // Precondition: the activity must be launched through start with a slot, because a missing
        // extra fails here.
        val timeSchedul: ScheduleListResponse.TimeSchedul = getTimeSchedule(intent)!!
        viewModel.timeScheduleBean = timeSchedul

        viewModel.scheduleDetailRequest.userID = viewModel.timeScheduleBean.userID
        viewModel.scheduleDetailRequest.consultSchID = viewModel.timeScheduleBean.consultSchID
        // Precondition: appViewModel.userInfo must already hold a LoginResponseBean for the
        // signed-in user; the favorite request takes the same user id later.
        viewModel.scheduleDetailRequest.testerID =
            (appViewModel.userInfo.value as LoginResponse.LoginResponseBean).userID

        // The matching dismissLoading runs in the scheduleDetailResult success callback.
        showLoading()
        viewModel.loadScheduleDetail()

        // Picks the button's look from the slot flags. For example, scheduleFlag false with
        // candidateFlag true gives the orange "alternate" label and resultType 1. Any other mix
        // shows the booking label with resultType 0.
        if (timeSchedul.scheduleFlag) {
            tv_counselor_sure.text = getString(R.string.confirm_an_appointment)
            tv_counselor_sure.setBackgroundColor(resources.getColor(R.color.color_00C7C7))
            resultType = 0
        } else {
            if (timeSchedul.candidateFlag) {
                tv_counselor_sure.text = getString(R.string.alternate)
                tv_counselor_sure.setBackgroundColor(resources.getColor(R.color.color_FF8D1A))
                resultType = 1
            } else {
                tv_counselor_sure.text = getString(R.string.confirm_an_appointment)
                tv_counselor_sure.setBackgroundColor(resources.getColor(R.color.color_00C7C7))
                resultType = 0
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_consult_detail

    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        setListeners()
    }

    private fun submitConsult() {
        // Starts from the app-wide consultResponse and fills in this slot's id and the chosen mode
        // before sending.
        viewModel.consultResponse = appViewModel.consultResponse
        viewModel.consultResponse.consultSchID = viewModel.timeScheduleBean.consultSchID
        viewModel.consultResponse.consultType = consultType
        showLoading()
        viewModel.submitConsultInfo()
    }

    private fun setListeners() {
        tv_follow.setOnClickListener {
            // Optimistic toggle: "0" becomes "1", and any other value becomes "0", before the
            // request is sent. The favoriteResult observer flips it back if the request fails.
            viewModel.favoriteResponse.state = if (viewModel.favoriteResponse.state == "0") "1" else "0"
            showLoading()
            viewModel.submitUserFavorite()
        }
        tv_counselor_sure.setOnClickListener {
            // Stops with a toast if the user is already on the waiting list for this slot, or, in
            // the next check, already booked it.
            if (viewModel.timeScheduleBean.candidateLabel) {
                showToast(this, "您已候补")
                return@setOnClickListener
            }
            if (viewModel.timeScheduleBean.scheduleLabel) {
                showToast(this, "您已预约")
                return@setOnClickListener
            }
            // When both modes are offered and the user hasn't picked one yet, consultType is still
            // the server's combined value, so the dialog forces a choice. The tap ends there, and
            // the user must tap again to submit.
            if (consultTypeList.size > 1 && consultType != "0" && consultType != "1") {
                showConsultTypeDialog()
                return@setOnClickListener
            }
            // Waiting-list slots ask for confirmation first, warning that a text message follows
            // success. Only the confirm button submits, with resultType 1.
            if (!viewModel.timeScheduleBean.scheduleFlag && viewModel.timeScheduleBean.candidateFlag) {
                XPopup.Builder(this).asConfirm("候补提醒",
                    "候补预约成功后会有短信通知到你请注意短信通知",
                    getString(R.string.think_again),
                    getString(
                        R.string.confirm
                    ),
                    OnConfirmListener {
                        resultType = 1
                        submitConsult()
                    },
                    OnCancelListener { },
                    false).show()
            } else {
                resultType = 0
                submitConsult()
            }
        }
        tv_counselor_address.setOnClickListener {
            val contentTxt = tv_counselor_address.text
            // An empty address opens no dialog.
            if (contentTxt.isNullOrEmpty()) return@setOnClickListener
            // Shows the full address in a dialog whose buttons only close it.
            val popup = XPopup.Builder(this).asConfirm(
                "", contentTxt.toString(), getString(R.string.think_again), getString(
                    R.string.confirm
                ), OnConfirmListener { }, OnCancelListener { }, true
            )
            popup.show()
        }
        tv_counselor_way.setOnClickListener {
            showConsultTypeDialog()
        }
    }

    /**
     * The choice is matched by label text, not position. Only the Offline and Online strings
     * change consultType and the mode label.
     */
    private fun showConsultTypeDialog() {
        XPopup.Builder(this).asCenterList(getString(R.string.consult_type),
            consultTypeList.toTypedArray(),
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {
                    if (text == resources.getString(R.string.Offline)) {
                        consultType = "0"
                        tv_counselor_way.text = resources.getString(R.string.Offline)
                    } else if (text == resources.getString(R.string.Online)) {
                        consultType = "1"
                        tv_counselor_way.text = resources.getString(R.string.Online)
                    }
                }
            }).show()
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // On success the follow button is redrawn; on failure the earlier optimistic toggle is
        // undone and the error is shown.
        viewModel.favoriteResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                updateFollowButton()
            } else {
                viewModel.favoriteResponse.state = if (viewModel.favoriteResponse.state == "0") "1" else "0"
                showToast(result.errorMsg)
            }
        }
        viewModel.scheduleDetailResult.observe(this, { result ->
            parseState(result, { scheduleDetailBean ->
                dismissLoading()

                GlideUtil.loadCircleAvatar(
                    this,
                    scheduleDetailBean.zHeadPhotoURL,
                    iv_counselor_portrait
                )

                // A blank name is shown as a single space.
                tv_counselor_name.text =
                    if (scheduleDetailBean.realName.isNotEmpty()) scheduleDetailBean.realName else " "

                val campusStr = scheduleDetailBean.campus

                tv_counselor_school.visibility =
                    if (campusStr.isNullOrEmpty()) View.GONE else View.VISIBLE

                tv_counselor_school.text = scheduleDetailBean.campus

                tv_counselor_city.text = KeyResolver.getNameForKey(
                    scheduleDetailBean.native, "country"
                )

                // Leading spaces indent the first line of the introduction
                val introTxt = scheduleDetailBean.zSelfIntroduction
                // An empty introduction falls back to the "not filled out yet" text, and a
                // non-empty one is trimmed before the padding is added.
                tv_intro.text = "                    " + (if (introTxt.isNullOrEmpty()) getString(
                    R.string.has_not_been_filled_out_yet
                ) else introTxt.trim())

                // Built as the date, a space, then the start and finish times joined by a dash,
                // each time passed through DateUtil.trimToHourMinute.
                tv_counselor_time.text =
                    scheduleDetailBean.schedulDate + " " + DateUtil.trimToHourMinute(
                        scheduleDetailBean.startTime
                    ) + "-" + DateUtil.trimToHourMinute(scheduleDetailBean.finishTime)

                consultType = scheduleDetailBean.consultType
                consultTypeList.clear()
                // These are substring checks, so a value containing both "0" and "1" yields two
                // labels. The check below then opens the choice dialog at once.
                if (scheduleDetailBean.consultType.contains("0")) consultTypeList.add(resources.getString(R.string.Offline))
                if (scheduleDetailBean.consultType.contains("1")) consultTypeList.add(resources.getString(R.string.Online))
                if (consultTypeList.size > 1) showConsultTypeDialog()

                // Only an exact "0" or "1" names a single mode. Any other value, including a
                // combined one, shows the both-modes label until the user picks.
                tv_counselor_way.text =
                    when (scheduleDetailBean.consultType) {
                        "0" -> resources.getString(R.string.Offline)
                        "1" -> resources.getString(R.string.Online)
                        else -> resources.getString(R.string.order_both_offline_online)
                    }

                tv_counselor_address.text = scheduleDetailBean.consultAddress

                // Reads as the booked label, a space and consultTimes, then a comma, the remaining
                // label, a space and remainTimes.
                tv_counselor_count.text =
                    resources.getString(R.string.tv_has_order) + " " + scheduleDetailBean.consultTimes + "," + resources.getString(
                        R.string.tv_surplus
                    ) + " " + scheduleDetailBean.remainTimes

                // Prepares the follow request from the detail result so that a later tap only
                // needs to flip state. The fields are object type "1", the counselor's id and
                // name, and the signed-in user's id.
                val favoriteResp = viewModel.favoriteResponse
                favoriteResp.state = scheduleDetailBean.favoriteState
                favoriteResp.objectType = "1"
                favoriteResp.objectID = scheduleDetailBean.userID
                favoriteResp.objectNM = scheduleDetailBean.realName
                favoriteResp.userID = (appViewModel.userInfo.value as LoginResponse.LoginResponseBean).userID

                updateFollowButton()
            })
        })
        viewModel.consultResult.observe(this, { result ->
            dismissLoading()
            if (result.isSuccess) {
                // resultType decides whether the result screen reports a booking or a waiting-list
                // entry.
                ConsultResultActivity.start(this, resultType)
            } else {
                PromptHelper.showToast(result.errorMsg)
            }
        });
    }

    /**
     * Only the states "0" and "1" are drawn; any other value leaves the button as it was.
     */
    fun updateFollowButton() {
        when (viewModel.favoriteResponse.state) {
            "0" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_no_follow)
                // setCompoundDrawables uses the drawable's bounds as set, so the bounds are fixed
                // to the intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_follow.setCompoundDrawables(drawable, null, null, null)
                tv_follow.text = resources.getString(R.string.no_follow)
                tv_follow.setTextColor(resources.getColor(R.color.color_565656))
            }
            "1" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_follow)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_follow.setCompoundDrawables(drawable, null, null, null)
                tv_follow.text = resources.getString(R.string.followed)
                tv_follow.setTextColor(resources.getColor(R.color.color_00C7C7))
            }
        }
    }
}
