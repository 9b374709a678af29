/*
 * A form for requesting a counselor leave period: the user picks start and end date-times in a
 * popup picker and types a reason, then submits them through RequestApplicationViewModel. initView
 * wires the click and text listeners, and observeData handles the reply. The picker stores each
 * confirmed time in startDate or endDate and writes its formatted text to the matching TextView.
 * Submission checks the form, shows loading and posts the request. The observer then dismisses
 * loading and either resets the form with a success dialog or shows the error in a toast.
 */
package me.gkd.xs.ps.ui.fragment.application

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.TimePickerPopup
import java.util.Date
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.body.application.AddCounselorLeaveRequest
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel

class FragmentAdvisorySuspension : BaseFragment<BaseViewModel>() {

    /**
     * Neither field has a value until a time is confirmed in the picker. They are read only when
     * the matching TextView has text, and that text is set only right after the field is assigned,
     * so the text serves as the "is set" flag.
     */
    private lateinit var startDate: Date
    private lateinit var endDate: Date

    private val viewModel: RequestApplicationViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.fragment_advisory_suspension_request

    // 验证表单
    private fun validateForm(): Boolean {
        // Checks run in order, and only the first failing one shows a toast. The reason is
        // trimmed, so a reason of only spaces fails.
        if (requireView().findViewById<TextView>(R.id.tv_start_time).text.isNullOrEmpty()) {
            PromptHelper.showToast("请选择开始时间")
            return false
        }
        if (requireView().findViewById<TextView>(R.id.tv_end_time).text.isNullOrEmpty()) {
            PromptHelper.showToast("请选择结束时间")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.et_reason).text.trim().isEmpty()) {
            PromptHelper.showToast("请填写原因")
            return false
        }
        return true
    }

    private fun showTimePicker(startView: TextView, endView: TextView, isStart: Boolean) {
        TimePickerPopup(requireContext())
            .apply {
                setMode(TimePickerPopup.Mode.YMDHM)
                setTimePickerListener(object : TimePickerListener {
                    override fun onTimeConfirm(date: Date, v: View?) {
                        // The new time is checked only against the other bound, and only if that
                        // bound is already chosen. Equal times are rejected: with an end of 10:00,
                        // picking a start of 10:00 fails because date >= endDate.
                        if (isStart && !endView.text.isNullOrEmpty() && date >= endDate) {
                            PromptHelper.showToast("开始时间需早于结束时间")
                        } else if (!isStart && !startView.text.isNullOrEmpty() && date <= startDate) {
                            PromptHelper.showToast("结束时间需晚于开始时间")
                        } else {
                            // The Date is stored before the text is written, so any text shown
                            // always has a matching stored Date for later comparisons.
                            if (isStart) {
                                startDate = date
                            } else {
                                endDate = date
                            }
                            if (isStart) {
                                startView.text =
                                    DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                            } else {
                                endView.text =
                                    DateUtils.formatDate(date, DateUtils.getDateTimePattern())
                            }
                        }
                    }

                    // Scrolling the wheels changes nothing; only a confirmed time updates the
                    // form.
                    override fun onTimeChanged(date: Date?) {
                    }
                })
            }.let {
                XPopup.Builder(requireContext()).asCustom(it).show()
            }
    }

    // 绑定各种事件
    private fun bindListeners() {
        // Views are looked up on each click rather than cached, so the current view hierarchy is
        // always used.
        requireView().findViewById<LinearLayout>(R.id.ll_start_time).setOnClickListener {
            val startView = requireView().findViewById<TextView>(R.id.tv_start_time)
            val endView = requireView().findViewById<TextView>(R.id.tv_end_time)
            showTimePicker(startView, endView, true)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_end_time).setOnClickListener {
            val startView = requireView().findViewById<TextView>(R.id.tv_start_time)
            val endView = requireView().findViewById<TextView>(R.id.tv_end_time)
            showTimePicker(startView, endView, false)
        }
        // 提交申请
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The request carries the displayed formatted strings rather than the Date fields, so
            // the server receives the DateUtils.getDateTimePattern() format.
            if (!validateForm()) return@setOnClickListener
            // The loading state stays until observeData gets a result and calls dismissLoading.
            showLoading()
            viewModel.postAddCounselorLeave(
                AddCounselorLeaveRequest(
                    requireView().findViewById<TextView>(R.id.tv_start_time).text.trim().toString(),
                    requireView().findViewById<TextView>(R.id.tv_end_time).text.trim().toString(),
                    requireView().findViewById<EditText>(R.id.et_reason).text.trim().toString()
                )
            )
        }
        // 原因输入数量更新
        requireView().findViewById<EditText>(R.id.et_reason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length over 500, for example "12/500" after 12 characters.
                // This listener only displays the count and does not block longer input.
                requireView().findViewById<TextView>(R.id.tv_reason_num).text =
                    if (s.isNullOrEmpty()) "0/500" else "${s.length}/500"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun showSubmitSuccess() {
        // Clearing the times also marks startDate and endDate as unset for the picker checks, even
        // though the old Date values remain stored.
        requireView().findViewById<TextView>(R.id.tv_start_time).text = ""
        requireView().findViewById<TextView>(R.id.tv_end_time).text = ""
        requireView().findViewById<EditText>(R.id.et_reason).clearFocus()
        requireView().findViewById<EditText>(R.id.et_reason).setText("")
        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.submitted_successfully),
                "",
                "",
                getString(R.string.confirm),
                { },
                { },
                true
            )
            .show()
    }

    override fun initView(savedInstanceState: Bundle?) {
        bindListeners()
    }

    override fun observeData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Loading is
        // dismissed for every result, whether it succeeded or failed.
        viewModel.addCounselorLeaveResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                // 显示提交成功对话框
                showSubmitSuccess()
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
    }
}
