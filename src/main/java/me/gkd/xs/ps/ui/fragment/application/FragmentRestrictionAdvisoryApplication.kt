package me.gkd.xs.ps.ui.fragment.application

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.TimePickerPopup
import java.util.Date
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListResponse
import me.gkd.xs.ps.ui.activity.mine.application.BlackListActivity
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel
import me.gkd.xs.util.IntentUtil

/**
 * Collects a person, a start and end time, and a reason into blacklistRequest, checks on submit
 * that each part is filled in, posts the request through viewModel, and resets the form when the
 * result comes back successful.
 */
class FragmentRestrictionAdvisoryApplication : BaseFragment<BaseViewModel>() {

    private val viewModel: RequestApplicationViewModel by viewModels()
    /**
     * lateinit, so it is set only when a start time is confirmed; the picker reads it only after
     * checking that the start TextView has text.
     */
    private lateinit var startDate: Date // 开始时间
    private lateinit var endDate: Date  // 结束时间

    /**
     * Declared var because observeData replaces it with a fresh request after a successful submit.
     */
    private var blacklistRequest = AddConsultingBlacklistRequest() // 发起咨询黑名单请求参数
    /**
     * Passed to startActivityForResult and checked again in onActivityResult so that only the
     * person-picker result is handled.
     */
    private val blacklistRequestCode = 10001  // 选择人员requestCode
    private var blacklistUser = GetBlacklistNameListResponse() // 所选用户相关信息
    override fun getLayoutId(): Int {
        return R.layout.fragment_restriction_advisory_application
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupListeners()
    }

    /**
     * 判断输入参数是否完整
     */
    private fun isInputValid(): Boolean {
        // The checks run in order and stop at the first gap, so only one toast shows. For example,
        // with no user and no reason, only the prompt to choose an applicant appears.
        return when {
            blacklistRequest.userID.isNullOrEmpty() -> {
                PromptHelper.showToast("请选择申请对象")
                false
            }
            blacklistRequest.startTime.isNullOrEmpty() -> {
                PromptHelper.showToast("请选择开始时间")
                false
            }

            blacklistRequest.endTime.isNullOrEmpty() -> {
                PromptHelper.showToast("请选择结束时间")
                false
            }

            // The cause is stored trimmed by the text watcher, so a reason made only of spaces is
            // stored as "" and fails here.
            blacklistRequest.consultingBlacklistCause.isNullOrEmpty() -> {
                PromptHelper.showToast("请填写申请原因")
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     *  时间选择器
     */
    private fun showTimePicker(
        startView: TextView,
        endView: TextView,
        isStart: Boolean
    ) {
        val timePickerPopup = TimePickerPopup(requireContext())
        timePickerPopup.setMode(TimePickerPopup.Mode.YMDHM)
            .setTimePickerListener(object : TimePickerListener {
                override fun onTimeConfirm(date: Date, v: View?) {
                    if (isStart) {
                        // Date comparison is strict, so a start equal to the end is rejected. For
                        // example, with the end at 10:00, choosing 10:00 as the start shows the
                        // toast. An empty end view accepts any start.
                        if (endView.text.isNullOrEmpty() || date < endDate) {
                            startDate = date
                            startView.text = DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                            // The string sent is formatted with the same pattern as the text
                            // shown, so the request matches what the user sees.
                            blacklistRequest.startTime = DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                        } else {
                            PromptHelper.showToast("开始时间需早于结束时间")
                        }
                    } else {
                        // Mirrors the start branch. The end must be strictly later than startDate,
                        // unless no start has been shown yet.
                        if (startView.text.isNullOrEmpty() || date > startDate) {
                            endDate = date
                            endView.text = DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                            blacklistRequest.endTime = DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                        } else {
                            PromptHelper.showToast("结束时间需晚于开始时间")
                        }
                    }
                }

                override fun onTimeChanged(date: Date) {
                }

            })
        XPopup.Builder(requireContext())
            .asCustom(timePickerPopup)
        timePickerPopup.show()
    }

    /**
     * 设置监听
     */
    private fun setupListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_person).setOnClickListener {
            val intent = Intent(requireContext(), BlackListActivity::class.java)
            // The chosen person comes back through onActivityResult with blacklistRequestCode.
            startActivityForResult(intent, blacklistRequestCode)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_start_time).setOnClickListener {
            val startTextView = requireView().findViewById<TextView>(R.id.tv_start_time)
            val endTextView = requireView().findViewById<TextView>(R.id.tv_end_time)
            showTimePicker(startTextView, endTextView, true)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_end_time).setOnClickListener {
            val startTextView = requireView().findViewById<TextView>(R.id.tv_start_time)
            val endTextView = requireView().findViewById<TextView>(R.id.tv_end_time)
            showTimePicker(startTextView, endTextView, false)
        }
        requireView().findViewById<EditText>(R.id.et_reason)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The counter counts the raw text, spaces included, while the stored cause is
                    // trimmed. For example, "  ab " shows 5/500 but stores "ab".
                    requireView().findViewById<TextView>(R.id.tv_reason_num).text =
                        if (s.isNullOrEmpty()) "0/500" else "${s.length}/500"

                    blacklistRequest.consultingBlacklistCause = if (s.isNullOrEmpty()) "" else s.trim().toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (isInputValid()) {
                showLoading()
                // The loading shown here is dismissed in the observer in observeData, whether the
                // submit succeeded or failed.
                viewModel.postAddConsultingBlacklist(blacklistRequest)
            }
        }
    }


    /**
     * 显示提交成功的弹框
     */
    private fun showSubmitSuccess() {
        // 提交成功后，清空页面数据
        requireView().findViewById<TextView>(R.id.tv_person).text = ""
        // Clearing the time views also clears the order checks: the next pick compares against an
        // empty view, so any date is accepted.
        requireView().findViewById<TextView>(R.id.tv_start_time).text = ""
        requireView().findViewById<TextView>(R.id.tv_end_time).text = ""
        val etReason = requireView().findViewById<EditText>(R.id.et_reason)
        // setText("") fires onTextChanged, which resets the counter to 0/500 and writes "" into
        // the request object that observeData has just replaced.
        etReason.setText("")
        etReason.clearFocus()

        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.submitted_successfully), "", "", getString(R.string.confirm),
                { },
                {  },
                true
            )
            .show()

    }

    override fun observeData() {
        viewModel.addConsultingBlacklistResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                // The request is replaced before the views are cleared, so the text watcher's
                // reset lands on the new object and no old values are resent.
                blacklistRequest = AddConsultingBlacklistRequest()
                showSubmitSuccess()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the person picker's request code together with result code 10005 is handled; any
        // other result leaves the current selection as it is.
        if (requestCode == blacklistRequestCode && resultCode == 10005) {
            // The "Data" extra is read as JSON, with "{}" as the fallback, and parsed into the
            // person details.
            blacklistUser = Gson().fromJson(
                data?.let { IntentUtil.getStringExtra(it, "Data", "{}") },
                GetBlacklistNameListResponse::class.java
            )
            requireView().findViewById<TextView>(R.id.tv_person).text = blacklistUser.realName
            // Copying the userID into the request is what lets the applicant check in isInputValid
            // pass.
            blacklistRequest.userID = blacklistUser.userID
        }
    }
}
