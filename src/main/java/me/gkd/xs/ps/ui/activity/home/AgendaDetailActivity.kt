/*
 * Shows one agenda entry read-only or lets the user build a new one, chosen by an int extra where
 * 1 means view and 0 means create. AgendaDetailIntents puts that extra and an optional parcelable
 * agenda into the launch intent. initView reads them in initData and then wires the listeners. In
 * create mode the pickers, text watchers and reminder chooser fill the draft newAgenda, and each
 * change recolours the save button. Saving validates the draft, offers to add a local calendar
 * event, and sends the draft through the request view model, whose result observeData turns into a
 * toast and possibly finish().
 */
package me.gkd.xs.ps.ui.activity.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_agenda_detail.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.CalendarHelper
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AgendaDetailActivity:BaseActivity<BaseViewModel>() {
    //1 查看详情， 0 创建日程
    private var type = 0
    /**
     * Scoped to this activity by viewModels(). The same instance both receives addAgenda calls and
     * exposes addAgendaResult, which observeData watches.
     */
    private val viewModel : RequestHomeViewModel by viewModels()
    /**
     * Draft for create mode, built from eight empty strings. Pickers, text watchers, initData and
     * onActivityResult fill it one field at a time, so validateAgenda fails until every checked
     * field has been set.
     */
    private var newAgenda = AgendaListResponse.newAgenda("","","","","","","","")
    /**
     * Created only inside the confirm callback of the save popup, immediately before the calendar
     * permission request.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Integer read from the chooser's "timenum" result, passed to CalendarHelper.addEvent, and
     * sent back to the chooser as the "IsRemind" extra; stays 0 until a choice returns.
     */
    private var advanceTime = 0//提醒时间
    /**
     * Holds start hour, start minute, end hour, end minute at indexes 0 to 3. Only checkTimeOrder
     * writes it, and it keeps a pick only when that pick is accepted; unset slots read 0.
     */
    private val timeRange = IntArray(4)
    /**
     * Assigned only in view mode (type 1) by initData; reading it in create mode would throw
     * because it is lateinit.
     */
    private lateinit var currentAgenda: AgendaListResponse.agenda

    /**
     * Runs after every field change. It uses the silent mode of validateAgenda so typing shows no
     * toasts, and only the background changes: a tap still reaches onSaveClicked, which validates
     * again with prompts.
     */
    private fun updateSaveButton() {
        if (validateAgenda(newAgenda, 0)) {
            tv_save_agenda_detail.background = getDrawable(R.drawable.bg_save_button)
        } else {
            tv_save_agenda_detail.background = getDrawable(R.drawable.bg_default_button)
        }
    }

    /**
     * With type 1 the fields are checked in a fixed order and the first null or empty one gets its
     * own toast. Either mode then falls through to the trimmed check. IsRemind is never checked.
     */
    private fun validateAgenda(data:AgendaListResponse.newAgenda, type:Int): Boolean {
        if (type == 1) {
            when {
                data.UserID.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_user_id_remind))
                    return false
                }
                data.Title.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_title_remind))
                    return false
                }
                data.Address.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_address_remind))
                    return false
                }
                data.AgendaDate.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_date_remind))
                    return false
                }
                data.StartTime.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_start_time_remind))
                    return false
                }
                data.EndTime.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_end_time_remind))
                    return false
                }
                data.AgendaContent.isNullOrEmpty() -> {
                    PromptHelper.showToast(getString(R.string.agenda_content_remind))
                    return false
                }
            }
        }
        // Catches whitespace-only values that passed the isNullOrEmpty checks. For example, a
        // Title of "  " gets no toast above but still makes the method return false.
        return !(data.UserID.trim() == "" || data.Title.trim() == ""
                || data.Address.trim() == "" || data.AgendaDate.trim() == ""
                || data.StartTime.trim() == "" || data.EndTime.trim() == ""
                || data.AgendaContent.trim() == "")
    }

    /**
     * 检测开始时间和结束时间的顺序
     * isStart true:所选时间视为开始时间，通过检测后存储进timeRange集合
     * isStart false:所选时间视为结束时间，通过检测后存储进timeRange集合
     */
    private fun checkTimeOrder(isStart: Boolean, hour: Int, minute: Int): Boolean {
        // A snapshot taken before the pick is written in, so that a rejected pick can restore the
        // previously accepted range.
        val saved = timeRange.copyOf()
        val ordered = if (isStart) {
            timeRange[0] = hour
            timeRange[1] = minute
            // The other end has not been chosen yet, so there is nothing to compare against.
            // Emptiness is read from newAgenda because the zeros in timeRange cannot tell "unset"
            // apart from 00:00.
            if (newAgenda.EndTime.trim() == "") {
                true
            } else {
                // Compares hours first and then minutes, and equal times count as ordered. With
                // end 09:15 and a start pick of 09:30, the hours tie and 30 <= 15 fails, so the
                // pick is rejected.
                timeRange[0] < timeRange[2] || (timeRange[0] == timeRange[2] && timeRange[1] <= timeRange[3])
            }
        } else {
            timeRange[2] = hour
            timeRange[3] = minute
            if (newAgenda.StartTime.trim() == "") {
                true
            } else {
                timeRange[0] < timeRange[2] || (timeRange[0] == timeRange[2] && timeRange[1] <= timeRange[3])
            }
        }
        // Undoes the write above so that a rejected pick leaves timeRange unchanged.
        if (!ordered) saved.copyInto(timeRange)
        return ordered
    }

    /**
     * Expects a 1-based month. Month and day are zero-padded to two digits, for example 3 and 5
     * become "-03-05", but "%4d" pads a short year with spaces.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        return String.format(
            Locale.getDefault(),
            "%4d-%02d-%02d",
            year,
            month,
            day
        )
    }

    /**
     * Zero-pads both parts, so 9 and 5 become "09:05". This five-character form is what
     * onSaveClicked appends ":00" to before parsing.
     */
    private fun formatTime(hour: Int, minute: Int): String {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute)
    }

    /**
     * Must run before initListener: in view mode the setText calls here happen while no text
     * watcher is attached yet, so they never write into newAgenda.
     */
    private fun initData() {
        type = AgendaDetailIntents.getTypeExtra(intent)
        if (type == 1) {
            // View mode requires the "AgendaInfo" extra; without it the !! throws.
            currentAgenda = AgendaDetailIntents.getAgendaExtra(intent)!!
            et_agenda_theme.setText(currentAgenda.Title)
            tv_agenda_address .setText(currentAgenda.Address)
            et_agenda_note.setText(currentAgenda.AgendaContent)
            // Turning off focus makes the three text fields read-only for viewing.
            et_agenda_theme.isFocusable = false
            tv_agenda_address.isFocusable = false
            et_agenda_note.isFocusable = false
            with(include_agenda_date) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_date),
                    findViewById(R.id.tv_info),
                    currentAgenda.AgendaDate,
                    findViewById(R.id.iv_logo)
                )
                findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
            }
            with(include_agenda_starttime) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_start_time),
                    findViewById(R.id.tv_info), currentAgenda.StartTime.subSequence(0, 5).toString(),
                    findViewById(R.id.iv_logo)
                )
                findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
            }
            with(include_agenda_endtime) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_end_time),
                    findViewById(R.id.tv_info), currentAgenda.EndTime.subSequence(0, 5).toString(),
                    findViewById(R.id.iv_logo)
                )
                findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
            }
            tv_agenda_remind.text = currentAgenda.IsRemind
            // Hides the chevron on the reminder row and the save button; the click listeners are
            // also gated on type 0.
            iv_right_icon.visibility = View.INVISIBLE
            tv_save_agenda_detail.visibility = View.INVISIBLE
        } else {
            // Create mode needs a cached logged-in user, whose ID becomes the draft's UserID.
            // IsRemind starts as the "don't remind" text.
            val user: LoginResponse.LoginResponseBean = AppCache.getUser()!!
            newAgenda.UserID = user.userID
            newAgenda.IsRemind = getString(R.string.donot_remind)
            // Rows start with empty info text; the pickers fill them in later.
            with(include_agenda_date) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_date),
                    findViewById(R.id.tv_info),
                    "",
                    findViewById(R.id.iv_logo)
                )
            }
            with(include_agenda_starttime) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_start_time),
                    findViewById(R.id.tv_info),
                    "",
                    findViewById(R.id.iv_logo)
                )
            }
            with(include_agenda_endtime) {
                fillItemView(
                    findViewById(R.id.tv_name),
                    getString(R.string.agenda_end_time),
                    findViewById(R.id.tv_info),
                    "",
                    findViewById(R.id.iv_logo)
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun onSaveClicked() {
        // Prompting mode: if a field is missing, a toast names it and no popup appears.
        if (validateAgenda(newAgenda, 1)) {
            XPopup.Builder(this)
                .asConfirm(getString(R.string.whether_to_add_local_remind),
                    "",
                    getString(R.string.cancel),
                    getString(R.string.okay),
                    {// 加入日程,无论本地日历是否添加事件都向后台保存
                        // The request emits a single boolean, which is true only when both
                        // calendar permissions are granted.
                        rxPermissions = RxPermissions(this)
                        rxPermissions
                            .request(
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR
                            )
                            .subscribe {
                                if (it) {
                                    // 满足权限申请条件后的代码
                                    val startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:SS").parse(newAgenda.AgendaDate + " " + newAgenda.StartTime + ":00")
                                    CalendarHelper.addEvent(this, newAgenda.Title, newAgenda.AgendaContent, startTime.time, advanceTime)
                                    // The local event is added first and the backend save follows.
                                    // If permission is refused, the else branch still saves, only
                                    // without the calendar event.
                                    viewModel.addAgenda(newAgenda)
                                } else { // 未获取到日历权限后的代码
                                    PromptHelper.showToast(getString(R.string.refuse_permission_remind))
                                    viewModel.addAgenda(newAgenda)
                                } }
                    },
                    {
                        // Declining the local reminder saves to the backend without touching the
                        // calendar.
                        viewModel.addAgenda(newAgenda)
                    }, false
                )
                .show()
        }

    }

    private fun showDatePicker() {
        // The dialog opens on today's date.
        val c = Calendar.getInstance()
        DatePickerDialog(
            this, { _, year, month, dayOfMonth ->
                newAgenda.AgendaDate = formatDate(year, month + 1, dayOfMonth)
                with(include_agenda_date) {
                    fillItemView(
                        findViewById(R.id.tv_name),
                        getString(R.string.agenda_date),
                        findViewById(R.id.tv_info),
                        newAgenda.AgendaDate,
                        findViewById(R.id.iv_logo)
                    )
                }
                updateSaveButton()
            },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * The picker opens at the current time in 24-hour mode, matching the HH form produced by
     * formatTime.
     */
    private fun showStartTimePicker() {
        val c = Calendar.getInstance()
        TimePickerDialog(
            this, { _, hourOfDay, minute ->
                // 时间先判断，判断过程出现toast
                if (!checkTimeOrder(true, hourOfDay, minute)) {
                    showToast(this, getString(R.string.start_time_must_be_earlier_than_end_time))
                    return@TimePickerDialog
                }
                with(include_agenda_starttime) {
                    fillItemView(
                        findViewById(R.id.tv_name),
                        getString(R.string.agenda_start_time),
                        findViewById(R.id.tv_info),
                        formatTime(hourOfDay, minute),
                        findViewById(R.id.iv_logo)
                    )
                }
                // Set after checkTimeOrder has accepted the pick, so timeRange and StartTime stay
                // in step.
                newAgenda.StartTime = formatTime(hourOfDay, minute)
                updateSaveButton()
            },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
        ).show()
    }


    private fun showEndTimePicker() {
        val c = Calendar.getInstance()
        TimePickerDialog(
            this, { _, hourOfDay, minute ->
                // 时间先判断，判断过程出现toast
                if (!checkTimeOrder(false, hourOfDay, minute)) {
                    showToast(this, getString(R.string.end_time_must_be_later_han_start_time))
                    return@TimePickerDialog
                }
                with(include_agenda_endtime) {
                    fillItemView(
                        findViewById(R.id.tv_name),
                        getString(R.string.agenda_end_time),
                        findViewById(R.id.tv_info),
                        formatTime(hourOfDay, minute),
                        findViewById(R.id.iv_logo)
                    )
                }
                newAgenda.EndTime = formatTime(hourOfDay, minute)
                updateSaveButton()
            },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
        ).show()
    }

    /**
     * Fills one included row: it sets the label, makes the info text visible with the given value,
     * and gives every row the same schedule icon.
     */
    fun fillItemView(
        textView1: TextView,
        text1: String,
        textView2: TextView,
        text2: String,
        iv: ImageView
    ) {
        textView1.text = text1
        textView2.visibility = View.VISIBLE
        textView2.text = text2
        iv.setImageResource(R.drawable.icon_schedule_details_datatime)
    }

    /**
     * Styles the status bar as white with dark icons, then fills the views before attaching
     * listeners.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val mBar = ImmersionBar.with(this)
        mBar.statusBarColor(R.color.white)
        mBar.statusBarDarkFont(true)
        mBar.fitsSystemWindows(true)
        mBar.init()
        initData()
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agenda_detail
    }

    /**
     * Every editing listener does something only in create mode (type 0), so view mode stays
     * read-only even though the views still receive clicks.
     */
    @SuppressLint("WrongConstant", "CheckResult")
    fun initListener() {
        // Toolbar返回键
        tool_bar.setNavigationOnClickListener {
            this.finish()
        }
        include_agenda_date.setOnClickListener {
            if (type == 0) {
                showDatePicker()
            }
        }
        include_agenda_starttime.setOnClickListener {
            if (type == 0) {
                showStartTimePicker()
            }
        }
        include_agenda_endtime.setOnClickListener {
            if (type == 0) {
                showEndTimePicker()
            }
        }
        et_agenda_theme.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Stores the trimmed text, so leading and trailing spaces never reach newAgenda,
                // and then refreshes the save button.
                newAgenda.Title = s.toString().trim()
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tv_agenda_address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Same pattern as the title: trimmed address, then button refresh.
                newAgenda.Address = s.toString().trim()
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        et_agenda_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Same pattern for the note, which becomes AgendaContent.
                newAgenda.AgendaContent = s.toString().trim()
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tv_save_agenda_detail.setOnClickListener {
            if (type == 0) {
                onSaveClicked()
            }
        }
        ll_agenda_remind.setOnClickListener {
            if (type == 0) {
                // Opens the reminder chooser with request code 0 and passes the current
                // advanceTime so the chooser can show it; the answer comes back in
                // onActivityResult.
                val intent = Intent(this, ChooseReminberTime::class.java)
                intent.putExtra("IsRemind", advanceTime)
                startActivityForResult(intent, 0)
            }
        }
    }

    override fun observeData() {
        // On success the server message is shown and the screen closes. On failure the message is
        // shown and the draft stays, so the user can retry.
        viewModel.addAgendaResult().observe(this, { b ->
            if (b.isSuccess) {
                showToast(this, b.errorMsg)
                finish()
            } else {
                showToast(this, b.errorMsg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only the chooser's request code 0 together with result code 1. "timenum" must
        // hold an integer string, and "timetxt" is both stored as IsRemind and displayed.
        if (requestCode == 0 && resultCode == 1) {
            val extras = data?.extras
            advanceTime = extras?.getString("timenum")!!.toInt()
            newAgenda.IsRemind = extras?.getString("timetxt").toString()
            tv_agenda_remind.text = extras?.getString("timetxt").toString()
        }
    }

    /**
     * Keeps the extra keys "AgendaInfo" and "Type" in one place for callers and for this activity.
     * start casts the bean to Parcelable?, so it may be null when creating; getTypeExtra falls
     * back to 0, meaning create mode.
     */
    object AgendaDetailIntents{
        fun start(context: Context,type:Int,bean:AgendaListResponse.agenda?){
            val intent = Intent(context, AgendaDetailActivity::class.java).apply {
                putExtra("AgendaInfo",bean as Parcelable?)
                putExtra("Type",type)
            }
            context.startActivity(intent)
        }
        fun getAgendaExtra(intent: Intent):AgendaListResponse.agenda?{
            return intent.getParcelableExtra("AgendaInfo")
        }
        fun getTypeExtra(intent: Intent):Int{
            return intent.getIntExtra("Type",0)
        }
    }

}
