/*
 * Lets the user book an interview by loading the available schedule dates, picking a date and then
 * a time slot in bottom dialogs, and submitting the booking. initView fills reserveRequest with
 * the cached user ID and sourceNo and starts the date-list query. observeData handles that result
 * and the booking result. reserveRequest is shared state filled step by step: interviewDate comes
 * from the date dialog, and from, to and type come from the time dialog. A booking failure whose
 * data is "2" offers a resubmission of the same request with type 2.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.blankj.utilcode.util.LanguageUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_order_date.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.weiget.dialog.OrderSelectDateBottomDialog
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewDateListResponse
import me.gkd.xs.ps.data.model.bean.body.ReserveInterviewRequest
import me.gkd.xs.ps.ui.activity.mine.MyInterviewActivity
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class OrderDateActivity : BaseActivity<BaseViewModel>() {

    /**
     * Null until the first successful date-list result builds it; whether it is null decides what
     * a tap on et_date does.
     */
    private var dateDialog: OrderSelectDateBottomDialog? = null
    /**
     * Rebuilt on every showTimeDialog call and only ever given a single date.
     */
    private var timeDialog: OrderSelectDateBottomDialog? = null

    //1：之前已经预约过了，之前预约过的要提示改期
    private var alreadyOrderedFlag = 0
    /**
     * Both requests go through this view model, and their results arrive through the LiveData
     * observed in observeData, not as return values.
     */
    private val viewModel: RequestHomeViewModel by viewModels()

    private var dateList: MutableList<QueryInterviewDateListResponse.ListDataBean> = mutableListOf()
    /**
     * Starts as an empty bean. It is set in the same step that writes et_date's text, and the
     * et_time handler refuses to open while that text is blank.
     */
    private var selectedDate = QueryInterviewDateListResponse.ListDataBean()
    /**
     * Filled field by field and reused as-is for the type 2 resubmission, so earlier date and time
     * values carry over.
     */
    private var reserveRequest = ReserveInterviewRequest()

    companion object {
        fun start(context: Context) {
            Intent(context, OrderDateActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_order_date

    /**
     * getSourceNo runs first so the query is in flight while the listeners are attached; its
     * result is handled in observeData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        getSourceNo()
        initListeners()
    }

    /**
     * Whitespace-only text counts as missing, and the date is checked first, so at most one toast
     * shows.
     */
    private fun validateInput(): Boolean {
        if (et_date.text.toString().trim() == "") {
            showToast(this, resources.getString(R.string.please_choose_date))
            return false
        }
        if (et_time.text.toString().trim() == "") {
            showToast(this, resources.getString(R.string.please_choose_time_of_interview))
            return false
        }
        return true
    }

    //获取排班日期
    private fun getSourceNo() {
            // The interviewDateListResult observer dismisses this loading on both success and
            // failure.
            showLoading("获取排班日期中...")
            // Requires a logged-in user in AppCache; the !! throws if none is cached.
            reserveRequest.userID= AppCache.instance.user!!.userID
            // sourceNo stays empty when no interview state is cached.
            reserveRequest.sourceNo = AppCache.instance.interviewState.sourceNo
            viewModel.queryInterviewDateList()

    }

    /**
     * With reserveRequest.type 1 the body greets the cached realName with the date and time, and
     * any other type shows houbutijiaochenggong instead. The Chinese or English body is chosen by
     * whether the app context language starts with "zh". Outside touches and back presses are
     * disabled, so only the buttons close it.
     */
    private fun showResultDialog(date: String, time: String, sourceNo: String) {
        XPopup.Builder(this)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asConfirm(
                if (reserveRequest.type == 1)
                    getString(R.string.interview_appointment_successful)
                else getString(R.string.alternate_interview),

                if (reserveRequest.type == 1)
                    if ((LanguageUtils.getAppContextLanguage().language).startsWith("zh")) { //中文
                        // The sourceNo shown here is the booking response data. A value of "  "
                        // trims to empty and selects the variant without the parenthesised number.
                        if (sourceNo.trim()!=""){
                            "\t\t${AppCache.instance.user!!.realName}同学，您好！" +
                                    "您已成功预约${date} ${time} 的会谈，请选择安全、安静的环境，在会谈前5分钟通过心赏APP中“我的访谈”登录进入视频会议室 ($sourceNo)。" +
                                    "\n\t\t此次访谈将使用"+resources.getString(R.string.tencent_meeting)+"，请您提前下载安装。"
                        }
                        else "\t\t${AppCache.instance.user!!.realName}同学，您好！" +
                                "您已成功预约${date} ${time} 的会谈，请选择安全、安静的环境，在会谈前5分钟通过心赏APP中“我的访谈”登录进入视频会议室。" +
                                "\n\t\t此次访谈将使用"+resources.getString(R.string.tencent_meeting)+"，请您提前下载安装。"
                    } else {//英文
                        if (sourceNo.trim() != "") {
                            "\t\tHello," +
                                    "${AppCache.instance.user!!.realName}! " +
                                    "You have successfully scheduled a meeting on ${date} at ${time}. " +
                                    "Please find a safe and quiet environment and " +
                                    "log into Tencent Meeting Room " +
                                    "($sourceNo) 5 minutes before the meeting." +
                                    "\n\t\tThis interview will use ${resources.getString(R.string.tencent_meeting)}, please download and install in advance."
                        } else {
                            "\t\tHello," +
                                    "${AppCache.instance.user!!.realName}! " +
                                    "You have successfully scheduled a meeting on ${date} at ${time}. " +
                                    "Please find a safe and quiet environment and " +
                                    "log into Tencent Meeting Room 5 minutes before the meeting." +
                                    "\n\t\tThis interview will use ${resources.getString(R.string.tencent_meeting)}, please download and install in advance."
                        }
                    }

                else getString(R.string.houbutijiaochenggong),
                "",
                getString(R.string.i_see),
                {
                    // Confirming opens MyInterviewActivity and closes this screen; the cancel
                    // lambda does nothing.
                    MyInterviewActivity.start(this)
                    finish()
                },
                {

                },
                true,
                R.layout.dialog_interview_remind
            ).show()
    }

    /**
     * Wraps the one date in a one-element list with dateType 1, and passes time where the date
     * dialog receives its title string.
     */
    private fun showTimeDialog(
        dataBean: QueryInterviewDateListResponse.ListDataBean,
        time: String
    ) {
        Log.e("http", "*****************showTimeDialog****************\n${dataBean}")
        dataBean.let {
            val dateList = mutableListOf(it)
            timeDialog = OrderSelectDateBottomDialog(this, dateList, time, dateType = 1)
            timeDialog?.setSelectListener(
                object : OrderSelectDateBottomDialog.OnDateSelectListener {
                    override fun onDateSelected(
                        position: Int,
                        list: MutableList<QueryInterviewDateListResponse.ListDataBean>,
                        type: Int
                    ) {
                        // The list here is the one-element list built above, so index 0 is always
                        // the chosen date.
                        selectedDate = list[0]
                        // Type 0, 1 and 2 index into sw, xw and ws of the single date. Any other
                        // type yields an empty bean, so from and to keep that bean's defaults.
                        val selectTime = when (type) {
                            0 -> list[0].sw[position] as QueryInterviewDateListResponse.ListDataBean
                            1 -> list[0].xw[position] as QueryInterviewDateListResponse.ListDataBean
                            2 -> list[0].ws[position] as QueryInterviewDateListResponse.ListDataBean
                            else -> QueryInterviewDateListResponse.ListDataBean()
                        }
                        et_time.setText("${selectTime.from}-${selectTime.to}")
                        // The next line derives the booking type: a restCount of 3 gives type 1,
                        // while 0 gives type 2, which the confirm text and result dialog treat as
                        // the alternate path.
                        reserveRequest.from = selectTime.from
                        reserveRequest.to = selectTime.to
                        reserveRequest.type = if (selectTime.restCount.toInt() > 0) 1 else 2
                        timeDialog?.dismiss()
                    }
                }
            )
            timeDialog?.show()
        }
    }

    fun initListeners() {
        //点击返回的图标按钮
        tool_bar.setNavigationOnClickListener { finish() }
        //选择日期
        et_date.setOnClickListener {
            // ClickGuard drops rapid repeat taps so two dialogs or queries are not opened at once.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // With a dialog already built, a new one is created with dateType 0 and shown. Without
            // one, the date list is queried again.
            if (dateDialog != null) {
                dateDialog = OrderSelectDateBottomDialog(
                    this,
                    dateList,
                    resources.getString(R.string.date_of_interview),
                    dateType = 0,
                )
                dateDialog?.setSelectListener(object :
                    OrderSelectDateBottomDialog.OnDateSelectListener {
                    override fun onDateSelected(
                        position: Int,
                        list: MutableList<QueryInterviewDateListResponse.ListDataBean>,
                        type: Int
                    ) {
                        if (ClickGuard.isFastClick()) return
                        // Only type -1 counts as a date pick; any other type leaves the fields
                        // untouched.
                        if (type == -1) {
                            et_date.setText(list[position].interviewDate)
                            reserveRequest.interviewDate = list[position].interviewDate
                            dateDialog?.dismiss()
                            // Adopts the list the dialog hands back as the current dateList.
                            dateList = list
                            selectedDate = list[position]
                            showTimeDialog(
                                list[position], list[position].interviewDate
                            )
                        }
                    }
                })
                dateDialog?.show()
            } else {
                // The observer builds dateDialog but never shows it, so after this reload a second
                // tap is needed to open the dialog.
                showLoading("获取排班日期中...")
                viewModel.queryInterviewDateList()
            }

        }
        //选择开始时间
        et_time.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Time slots come from selectedDate, so a date must be chosen first.
            if (et_date.text.toString().trim() == ""){
                showToast(this, getString(R.string.please_choose_date))
                return@setOnClickListener
            }
            showTimeDialog(selectedDate, et_date.text.toString().trim())
        }

        //预约
        tv_confirm.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (!validateInput()) return@setOnClickListener
            var alertText = ""
            // Order matters: type 2 wins over alreadyOrderedFlag. For example, type 2 with flag 1
            // shows the alternate question, not the reschedule reminder. Type 1 and any other type
            // share the same text.
            when {
                reserveRequest.type==2->{
                    alertText = getString(R.string.do_you_confirm_the_alternate)
                }

                alreadyOrderedFlag==1->{
                    alertText = getString(R.string.already_ordered_remind)
                }

                reserveRequest.type==1->{
                    alertText = getString(R.string.do_you_confirm_the_appointment)
                }

                else->{
                    alertText = getString(R.string.do_you_confirm_the_appointment)
                }
            }
            XPopup.Builder(this).asConfirm(
                resources.getString(R.string.remind),
                alertText,
                resources.getString(R.string.cancel),
                resources.getString(R.string.order_continue),
                {
                    // The guard also covers the confirm button. The loading started here is
                    // dismissed by the reserveInterviewResult observer.
                    if (ClickGuard.isFastClick()) return@asConfirm
                    showLoading()
                    viewModel.reserveInterview(reserveRequest)
                },{},false).show()

        }


    }

    /**
     * Both observers are tied to this activity's lifecycle and dismiss the loading before
     * branching.
     */
    override fun observeData() {
        //获取排班日期
        viewModel.interviewDateListResult.observe(this) { resultState ->
            dismissLoading()
            if (resultState.isSuccess) {
                // A success with null data keeps the previous dateList and alreadyOrderedFlag but
                // still rebuilds the dialog.
                if (resultState.data != null) {
                    dateList = resultState.data!!.list
                    alreadyOrderedFlag = resultState.data!!.flag
                }

                // Built with the default dateType, and unlike the click-handler version, its
                // listener does not check type.
                dateDialog = OrderSelectDateBottomDialog(
                    this,
                    dateList,
                    resources.getString(R.string.date_of_interview)
                )
                dateDialog?.setSelectListener(object :
                    OrderSelectDateBottomDialog.OnDateSelectListener {
                    override fun onDateSelected(
                        position: Int,
                        list: MutableList<QueryInterviewDateListResponse.ListDataBean>,
                        type: Int
                    ) {
                        if (ClickGuard.isFastClick()) return
                        et_date.setText(list[position].interviewDate)
                        reserveRequest.interviewDate= list[position].interviewDate
                        dateDialog?.dismiss()
                        dateList = list
                        selectedDate = list[position]
                        showTimeDialog(
                            list[position], list[position].interviewDate
                        )
                    }
                })
            } else {
                showToast(this, resultState.errorMsg)
            }
        }

        //预约访谈
        viewModel.reserveInterviewResult.observe(this) { resultState ->
            dismissLoading()
            if (resultState.isSuccess) {
                // Only a type 1 booking sets the cached user's flag to 1 and saves it; type 2
                // leaves the user unchanged.
                if (reserveRequest.type==1) {
                    val user=AppCache.instance.user!!
                    user.flag=1
                    AppCache.instance.saveUser(user)
                }
                // Null data shows no dialog, so the screen stays open with no message.
                if (resultState.data!=null){
                    showResultDialog(
                        reserveRequest.interviewDate,
                        reserveRequest.from + "-" + reserveRequest.to,resultState.data!!
                    )
                }

            } else {
                // A failure with data "2" offers the alternate route: reserveRequest is resent
                // unchanged except type 2, and its result comes back through this same observer.
                if (resultState.data!!.trim()=="2"){
                    XPopup.Builder(this).asConfirm(
                        getString(R.string.interview_appointment_failure),
                        resources.getString(R.string.interview_appointment_failure_remind),
                        resources.getString(R.string.cancel),
                        resources.getString(R.string.alternate),
                        {
                            showLoading()
                            reserveRequest.type=2
                            viewModel.reserveInterview(reserveRequest)
                        },{},false).show()
                }
                else showToast(this, resultState.errorMsg)
            }
        }
    }

}
