/*
 * Shows the details of one appointment passed in through the launching Intent and lets the user
 * cancel it. initView reads the appointment into appointInfo, wires the click listeners, then
 * bindViews fills every detail view from that object. A plain cancel goes through an
 * EditReminderDialog to cancelMyAppoint, and a long-consultation cancel goes through a choice list
 * and an input dialog to cancelLongConsultation. The results come back through LiveData observed
 * in observeData. On success the held appointInfo is changed in place to state "3" with the stored
 * reason, and bindViews redraws from it.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.weiget.dialog.EditReminderDialog
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

class MyReservationDetailActivity : BaseActivity<BaseViewModel>() {
    /**
     * Keeps the launch side and the read side on the same extra key, "AppointInfo", with the bean
     * passed as a Parcelable.
     */
    object AppointmentIntentHelper {
        fun start(context: Context, appointInfo: GetMyAppointListResponse) {
            val intent = Intent(context, MyReservationDetailActivity::class.java)
                .apply { putExtra("AppointInfo", appointInfo) }
            context.startActivity(intent)
        }

        /**
         * The !! throws if the extra is missing, so the screen must be opened through start or by
         * an Intent carrying the same extra.
         */
        fun parseAppointInfo(intent: Intent) =
            intent.getParcelableExtra<GetMyAppointListResponse>("AppointInfo")!!
    }

    /**
     * Activity-scoped request model whose cancel results are observed in observeData.
     */
    private val viewModel: RequestMineViewModel by viewModels()

    /**
     * Assigned in initView before setListeners and bindViews run, and mutated in place after a
     * successful cancel so that bindViews can redraw from it.
     */
    private lateinit var appointInfo: GetMyAppointListResponse

    /**
     * The last reason sent with a cancel, kept to show once the cancel succeeds.
     */
    private var pendingCancelReason: String = ""

    /**
     * Runs once at start and again after each cancel result. Each visibility here is set in both
     * directions, so a redraw also resets what the previous pass showed.
     */
    private fun bindViews() {
        // The cancel button and tips appear only when isCancel is "1", state is "1" and
        // isLongConsult is 0. Once a cancel sets state to "3", this falls to the hiding branch.
        if (appointInfo.isCancel == "1"
            && appointInfo.state == "1"
            && appointInfo.isLongConsult == 0
        ) {
            findViewById<TextView>(R.id.tv_order_tips).apply {
                visibility = View.VISIBLE
                text = getString(R.string.before_cancel_donot_consume_times)
            }
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cancel_order).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_order_tips).visibility = View.INVISIBLE
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
        }
        //如果是已取消，则需要显示原因
        findViewById<TextView>(R.id.tv_cancel_reason).text =
            if (appointInfo.state == "3") appointInfo.cancelCause else ""
        // The long-consult cancel button is shown for any non-zero isLongConsult, but the state
        // switch below hides it again for every state other than "1".
        if (appointInfo.isLongConsult == 0) {
            findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.tv_consult_way_info).text =
                getString(R.string.not_long_consult)
        } else {
            findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_consult_way_info).text =
                getString(R.string.long_consult)
        }
        // For states "3" to "6" the server's status text becomes the cause line. For an unlisted
        // state, status is shown as the state label instead.
        when (appointInfo.state) {
            "1" -> {
                findViewById<TextView>(R.id.tv_order_cause).text =
                    getString(R.string.order_success)
                findViewById<TextView>(R.id.tv_order_state).text =
                    getString(R.string.unfinish_order)
            }

            "2" -> {
                findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order_cause).text =
                    getString(R.string.order_finished)
                findViewById<TextView>(R.id.tv_order_state).text =
                    getString(R.string.finished)
            }

            "3", "4", "5", "6" -> {
                findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order_cause).text =
                    appointInfo.status
                findViewById<TextView>(R.id.tv_order_state).text =
                    getString(R.string.closed_order)
            }

            else -> {
                findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order_cause).text =
                    getString(R.string.order_success)
                findViewById<TextView>(R.id.tv_order_state).text =
                    appointInfo.status
            }
        }
        // The value is compared through toString, so a numeric or text consultType behaves the
        // same. Any value other than "1" or "0" gets the mixed label and shows the video row only
        // if its text contains a 1, so "2" hides the row and "12" shows it.
        when (appointInfo.consultType.toString()) {
            "1" -> {
                findViewById<TextView>(R.id.tv_order_type_info).text =
                    getString(R.string.order_online)
                findViewById<View>(R.id.ll_video_count).visibility = View.VISIBLE
            }

            "0" -> {
                findViewById<TextView>(R.id.tv_order_type_info).text =
                    getString(R.string.order_offline)
                findViewById<View>(R.id.ll_video_count).visibility = View.GONE
            }

            else -> {
                findViewById<TextView>(R.id.tv_order_type_info).text =
                    getString(R.string.order_both_offline_online)
                if (appointInfo.consultType.toString().contains("1")) {
                    findViewById<View>(R.id.ll_video_count).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.ll_video_count).visibility = View.GONE
                }
            }
        }

        findViewById<TextView>(R.id.tv_video_count_info).text = appointInfo.videoAccount

        // If no user is cached, bean?.roleID is null and not 1059, so the consult_name label is
        // used.
        val bean = AppCache.instance.user
        findViewById<TextView>(R.id.tv_consult_name).text = resources.getString(
            if (bean?.roleID == 1059) R.string.student_name
            else R.string.consult_name
        )
        findViewById<TextView>(R.id.tv_consult_name_info).text =
            appointInfo.consultName
        findViewById<TextView>(R.id.tv_appointment_time_info).text =
            appointInfo.appointmentTime
        // Joins the date with a start-finish range; for example, start "09:00" and finish "10:00"
        // give "<date> 09:00-10:00".
        findViewById<TextView>(R.id.tv_order_time_info).text =
            "${appointInfo.schedulDate} ${appointInfo.startTime}-${appointInfo.finishTime}"
        findViewById<TextView>(R.id.tv_order_address_info).text =
            appointInfo.consultAddress
        findViewById<TextView>(R.id.tv_order_school_info).text =
            appointInfo.campus
        findViewById<TextView>(R.id.tv_remain_times_info).text =
            appointInfo.remainTimes
    }

    private fun setListeners() {
        //返回
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        //取消预约：弹出取消预约的弹窗，输入取消原因点击确定后才调用取消接口
        findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
            // Returns early when ClickGuard.isFastClick() is true, ignoring that tap.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // The id is read when the tap happens, from the current appointInfo.
            val id = appointInfo.appointmentID
            showCancelReasonDialog(id)
        }
        //取消长程预约：先选择取消方式，再输入取消原因
        findViewById<TextView>(R.id.tv_consult_way_cancel).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val id = appointInfo.appointmentID
            showCancelOptions(id)
        }
        // Shows the address view's current text in a confirm popup with no-op callbacks. An empty
        // address opens nothing.
        findViewById<TextView>(R.id.tv_order_address_info).setOnClickListener {
            val text = findViewById<TextView>(R.id.tv_order_address_info).text
            if (text.isNullOrEmpty()) return@setOnClickListener
            XPopup.Builder(this)
                .asConfirm(
                    "",
                    findViewById<TextView>(R.id.tv_order_address_info).text.toString(),
                    "",
                    resources.getString(R.string.sure),
                    ConfirmNoOpListener,
                    CancelNoOpListener,
                    true
                ).show()
        }
    }

    /**
     * The chosen list index i, 0 for this consultation or 1 for the whole long consultation, is
     * passed with the reason to cancelLongConsultation. The typed reason is sent as entered,
     * without a check or trim.
     */
    private fun showCancelOptions(appointmentId: String) {
        XPopup.Builder(this).asCenterList(
            getString(R.string.cancel_order),
            listOf(
                getString(R.string.cancel_this_consultation),
                getString(R.string.cancel_long_consultation)
            ).toTypedArray()
        ) { i, _ ->
            XPopup.Builder(this).asInputConfirm(
                getString(R.string.cancel_order),
                "",
                getString(R.string.please_input_cancel_reason),
                object : OnInputConfirmListener {
                    override fun onConfirm(s: String) {
                        // Stored before the request, so the result observer can read it when the
                        // answer arrives.
                        pendingCancelReason = s
                        viewModel.cancelLongConsultation(appointmentId, s, i)
                    }
                }
            ).show()
        }.show()
    }

    /**
     * Only the right button sends a request, and the centre and left handlers do nothing here.
     */
    private fun showCancelReasonDialog(appointmentId: String) {
        val dialog = EditReminderDialog.Builder().apply {
            setTitle(getString(R.string.cancel_order))
            setContent(getString(R.string.please_input_cancel_reason))
            setLeftText(getString(R.string.think_again))
            setRightText(getString(R.string.sure))
            setType(2)
        }.build(this)

        dialog.setListener(object : EditReminderDialog.Callback2 {
            override fun onCenterClick() {

            }

            override fun onRightClick(reason: String?) {
                // A null or empty reason sends nothing.
                if (reason.isNullOrEmpty()) {
                    return
                }
                // The reason is checked before trimming, so input of only spaces passes the check
                // and is stored and sent as an empty string.
                pendingCancelReason = reason.trim()
                viewModel.cancelMyAppoint(appointmentId, reason.trim())
            }

            override fun onLeftClick() {

            }

        })
        dialog.show()
    }


    /**
     * Both cancel paths report back here, and each success branch rewrites appointInfo before
     * calling bindViews.
     */
    override fun observeData() {
        viewModel.appointListResult.observe(this) {
        }
        viewModel.myAppointCancelResult.observe(this) {
            // Marking the held copy as cancelled makes bindViews hide the cancel controls and show
            // the stored reason in tv_cancel_reason.
            if (it.isSuccess) {
                Toast.makeText(
                    this,
                    getString(R.string.cancel_success),
                    Toast.LENGTH_LONG
                ).show()
                //修改state为已取消
                appointInfo.state = "3"
                appointInfo.status = getString(R.string.visitor_cancellation)
                appointInfo.cancelCause = pendingCancelReason
                bindViews()
            } else {
                Toast.makeText(
                    this, it.errorMsg,
                    Toast.LENGTH_LONG
                ).show()
                // On failure appointInfo is unchanged, so the redraw shows the same data as
                // before.
                bindViews()
            }
        }
        viewModel.longConsultationCancelResult.observe(this) {
            if (it.isSuccess) {
                showToast(this, getString(R.string.cancel_success))
                // The held copy changes here and the views are redrawn from it.
                appointInfo.status = getString(R.string.visitor_cancellation)
                appointInfo.state = "3"
                appointInfo.cancelCause = pendingCancelReason
                // bindViews right after this overrides the value. With a non-zero isLongConsult it
                // first sets the button VISIBLE, then state "3" sets it GONE.
                findViewById<TextView>(R.id.tv_consult_way_cancel).visibility = View.INVISIBLE
                bindViews()
            } else {
                // On failure the views are not redrawn and appointInfo keeps its old state.
                showToast(this, "取消失败:${it.errorMsg}")
            }

        }
    }

    /**
     * The order matters because bindViews reads appointInfo, so parsing the extra must come before
     * binding.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true).init()

        appointInfo = AppointmentIntentHelper.parseAppointInfo(intent)
        setListeners()
        bindViews()
    }

    /**
     * Layout that supplies every view id looked up in bindViews and setListeners.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_my_reservation_detail
    }

}
