/*
 * Shows the confirmation screen after an event registration. launch packs the event as a JSON
 * string and a review flag into the Intent, and initView reads both back through the companion
 * helpers to fill the address, schedule, title, cover and type views. The heading text depends on
 * the review flag. Every exit (the toolbar back icon, the home button and the system back key)
 * opens MainActivity instead of returning to the sign-up screen.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_huo_dong_sign_success.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.ui.activity.MainActivity

/**
 * 报名成功
 */
class HuoDongSignSuccessActivity : BaseActivity<BaseViewModel>() {

    companion object SuccessLauncher {
        fun launch(context: Context, event: String = "", isNeedCheck: Boolean = false) {
            val intent = Intent(context, HuoDongSignSuccessActivity::class.java).apply {
                putExtra("isNeedCheck", isNeedCheck)
                putExtra("event", event)
            }

            context.startActivity(intent)
        }

        // 是否需要审核
        fun isNeedCheck(intent: Intent) = intent.getBooleanExtra("isNeedCheck", false)

        // 志愿活动
        fun getEvent(intent: Intent): GetEventPlanResponse = if (intent.getStringExtra("event")!!
                .isNullOrEmpty()
        ) {
            // An empty event string, as from launch's default argument, yields a default response,
            // so the views get its default values and Gson is not called.
            GetEventPlanResponse()
        } else {
            Gson().fromJson(intent.getStringExtra("event"), GetEventPlanResponse::class.java)
        }

    }

    private var eventPlan = GetEventPlanResponse()

    override fun getLayoutId() = R.layout.activity_huo_dong_sign_success

    // 隐藏系统栏
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_BAR)
            removeSupportAllView()
            init()
        }
    }

    override fun onBackPressed() {
        // Does not call super, so the system back key never simply closes this screen; it always
        // opens MainActivity.
        MainActivity.Navigator.start(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        eventPlan = SuccessLauncher.getEvent(intent)

        tv_activity_address_content.text = eventPlan.address
        var timeString = ""
        // Adds one line per day that has a start time, for example the date, then "09:00 - 11:00"
        // and a newline. Days with an empty eventStartTiming are skipped, and an empty tget leaves
        // the text blank.
        for (day in eventPlan.tget) {
            if (day.eventStartTiming.isNotEmpty())
                timeString += "${day.eventStartTimeString} ${day.eventStartTiming} - ${day.eventEndTiming} \n"
        }
        tv_activity_time_content.text = timeString
        tv_activity_subject.text = eventPlan.subject
        GlideUtil.loadTopBanner(
            this,
            eventPlan.coverPath,
            iv_activity_cover
        )
        // Only the exact value "1" reads as single; any other value, including an empty one, shows
        // multiple.
        tv_activity_type_content.text = if (eventPlan.eventRate == "1") "单次" else "多次"
        // Callers that omit isNeedCheck, such as the sign-up screen, get false and therefore the
        // sign-up-success text.
        tv_success.text = getString(
            if (SuccessLauncher.isNeedCheck(intent)
            ) R.string.registration_submitted
            else R.string.sign_up_success
        )


        iv_back.setOnClickListener {
            MainActivity.Navigator.start(this)
        }

        button_back_home.setOnClickListener {
            MainActivity.Navigator.start(this)
        }

        button_check_detail.setOnClickListener {
            MineHuoDongActivity.start(this)
        }

    }

}
