/*
 * Builds and submits a long-term consultation request in a fragment. One AddConsultingLongRequest
 * is filled in step by step. The visitor picked in LongVisitorListActivity supplies the user and
 * appointment IDs, a text watcher stores the trimmed reason, and a schedule popup fed by the view
 * model sets the date, time and week. Submitting runs validateForm and then posts the request
 * through RequestApplicationViewModel; on success the result observer clears the form and swaps in
 * a fresh request. Each network call is preceded by showLoading, and the matching observer calls
 * dismissLoading.
 */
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
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.app.util.DateUtils
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.LongConsultationBottomPopup
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleResponse
import me.gkd.xs.ps.data.model.bean.body.application.TimeListBean
import me.gkd.xs.ps.ui.activity.mine.application.LongVisitorListActivity
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel
import me.gkd.xs.util.IntentUtil

class FragmentPermanentConsultation :
    BaseFragment<BaseViewModel>() {
    /**
     * viewModels() scopes this to the fragment, so its LiveData survives view recreation but not
     * the fragment itself.
     */
    private val viewModel: RequestApplicationViewModel by viewModels()
    /**
     * The listeners, the visitor result and the schedule popup all write to this one request;
     * after a successful submit it is replaced rather than cleared.
     */
    private var request = AddConsultingLongRequest()

    /**
     * onActivityResult matches this code to recognise the visitor picker's answer.
     */
    private val visitorRequestCode = 10001
    private var selectedVisitor = GetLongNameListResponse()
    /**
     * Holds the last non-empty schedule list from the server and is overwritten on each successful
     * fetch.
     */
    private var scheduleList = arrayListOf<GetNextWeekScheduleResponse>()

    // 获取布局ID
    override fun getLayoutId(): Int {
        return R.layout.fragment_permanent_consultation
    }

    /**
     * 初始化方法
     */

    override fun initView(savedInstanceState: Bundle?) {
        loadData()
        // bindListeners looks up views via requireView, so the fragment's view must already exist
        // when initView runs.
        bindListeners()//绑定监听器

    }

    /**
     * LiveData监听
     */
    override fun observeData() {
        // Observing with viewLifecycleOwner stops the observers with the view, so they are not
        // stacked again when the view is recreated.
        viewModel.addConsultingLongResult.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            if (it.isSuccess) {
                resetFormAndShowSuccess()
                // A fresh request drops the previous visitor IDs, reason and time slot, matching
                // the cleared fields; otherwise the next submit would pass validation with stale
                // values.
                request = AddConsultingLongRequest()
            } else {
                PromptHelper.instance.showToast(it.errorMsg)
            }
        })
        viewModel.nextWeekScheduleList.observe(viewLifecycleOwner, ScheduleObserver())
    }

    /**
     * 返回信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            visitorRequestCode -> {
                // Only result code 10004 is taken as a picked visitor; any other code leaves the
                // form unchanged.
                if (resultCode == 10004) {
                    // If the "Data" extra is absent it defaults to "{}", which Gson turns into a
                    // response with default fields.
                    selectedVisitor = Gson().fromJson(
                        data?.let { IntentUtil.getStringExtra(it, "Data", "{}") },
                        GetLongNameListResponse::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tv_person)
                        .setText(selectedVisitor.realName)
                    requireView().findViewById<TextView>(R.id.tv_theme)
                        .setText(selectedVisitor.consultTheme)
                    requireView().findViewById<TextView>(R.id.tv_type)
                        .setText(selectedVisitor.consultType)
                    // These IDs go to the server with the request, and userID is the first field
                    // validateForm checks.
                    request.appointmentID = selectedVisitor.appointmentID
                    request.userID = selectedVisitor.userID
                }
            }
        }

    }

    override fun loadData() {

    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_person).setOnClickListener {
            val intent = Intent(requireContext(), LongVisitorListActivity::class.java)
            // The picker's answer comes back through onActivityResult under visitorRequestCode.
            startActivityForResult(intent, visitorRequestCode)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_theme)
            .setOnClickListener(NoOpClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_type)
            .setOnClickListener(NoOpSecondaryClickListener)
        // Loading is shown here and hidden by ScheduleObserver when the schedule result arrives,
        // whether or not the fetch succeeded.
        requireView().findViewById<LinearLayout>(R.id.ll_time).setOnClickListener {
            showLoading()
            viewModel.postGetNextWeekSchedule()
        }
        requireView().findViewById<EditText>(R.id.et_reason).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter shows the raw length while the stored cause is trimmed. For example, "
            // ab " shows 5/500 but stores "ab", and text made only of spaces stores "" and fails
            // validation.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tv_reason_num)
                    .setText(if (s.isNullOrEmpty()) "0/500" else "${s.length}/500")
                request.consultingLongCause = if (s.isNullOrEmpty()) "" else s.trim().toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The request is posted only when every field is set; the addConsultingLongResult
            // observer hides the loading shown here.
            if (validateForm()) {
                showLoading()
                viewModel.postAddConsultingLong(
                    request
                )
            }
        }
    }

    /**
     * 监听器静态内部类
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object NoOpSecondaryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private object NoOpCancelListener : OnCancelListener {
        override fun onCancel() {
        }
    }

    /**
     * Passed as the confirm callback of the success dialog, alongside NoOpCancelListener, so
     * closing the dialog triggers nothing further.
     */
    private object NoOpDismissListener : OnConfirmListener {
        override fun onConfirm() {
        }
    }

    /**
     * 验证表单
     */
    private fun validateForm(): Boolean {
        // The checks run in form order and stop at the first missing field, so each attempt shows
        // at most one toast; null and empty values are treated the same.
        if (request.userID.isNullOrEmpty()) {
            PromptHelper.instance.showToast("请选择申请对象")
            return false
        }
        if (request.consultingLongCause.isNullOrEmpty()) {
            PromptHelper.instance.showToast("请填写原因")
            return false
        }
        if (request.consultingLongWeek.isNullOrEmpty()) {
            PromptHelper.instance.showToast("")
            return false
        }
        if (request.consultingLongtime.isNullOrEmpty()) {
            PromptHelper.instance.showToast("")
            return false
        }
        if (request.consultingLongDate.isNullOrEmpty()) {
            PromptHelper.instance.showToast("")
            return false
        }

        return true
    }

    /**
     * 重置表单并显示成功信息
     */
    private fun resetFormAndShowSuccess() {

        // Clears only the visible fields and the reason counter; the caller replaces the request
        // afterwards.
        requireView().findViewById<TextView>(R.id.tv_person)
            .setText("")
        requireView().findViewById<TextView>(R.id.tv_theme)
            .setText("")
        requireView().findViewById<TextView>(R.id.tv_type)
            .setText("")
        requireView().findViewById<TextView>(R.id.tv_time)
            .setText("")
        requireView().findViewById<EditText>(R.id.et_reason)
            .setText("")
        requireView().findViewById<EditText>(R.id.et_reason).clearFocus()
        requireView().findViewById<TextView>(R.id.tv_reason_num)
            .setText("0/500")
        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.submitted_successfully),
                "",
                "",
                getString(R.string.confirm),
                NoOpDismissListener,
                NoOpCancelListener,
                true
            ).show()
    }

    /**
     * An inner class, so it can reach the request, the fragment's views and dismissLoading. It
     * builds a new bottom popup for each successful result with a non-empty list; a null or empty
     * list only shows a toast, and a failure shows a toast with the server's error message.
     */
    private inner class ScheduleObserver :
        Observer<UpdateUiState<ArrayList<GetNextWeekScheduleResponse>>> {
        override fun onChanged(result: UpdateUiState<ArrayList<GetNextWeekScheduleResponse>>) {
            dismissLoading()
            if (result.isSuccess) {
                val schedules = result.data
                if (schedules != null && schedules.isNotEmpty()) {
                    scheduleList = schedules
                    val bottomPopup =
                        LongConsultationBottomPopup(
                            requireContext(),
                            scheduleList,
                            "排班"
                        )
                    bottomPopup.setBottomOnClickListener(object :
                        LongConsultationBottomPopup.OnBottomClickListener {
                        override fun onCancel() {
                            bottomPopup.dismiss()
                        }

                        override fun onItemClick(item: TimeListBean) {
                            // The label joins the weekday from DateUtils and the formatted time
                            // range with a space.
                            requireView().findViewById<TextView>(R.id.tv_time)
                                .setText(
                                    "${
                                        DateUtils.getWeekDay(item.date)
                                    } ${formatTimeRange(item.time)}"
                                )
                            // Date, time and week are set together here. The week is empty if the
                            // date does not parse, and validateForm then stops the form.
                            request.consultingLongDate = item.date
                            request.consultingLongtime = item.time
                            request.consultingLongWeek = DateUtils.getWeekDay(item.date)
                            bottomPopup.dismiss()
                        }

                    })
                    XPopup.Builder(requireContext())
                        .asCustom(bottomPopup)
                        .show()
                } else {
                    PromptHelper.instance.showToast("暂无排班")
                }
            } else {
                PromptHelper.instance.showToast("获取排班失败:${result.errorMsg}")
            }
        }
    }

    /**
     * Expects time to contain at least one "-". It splits on "-", passes the first two parts
     * through DateUtil.trimToHourMinute and rejoins them with "-", discarding anything after a
     * second "-".
     */
    private fun formatTimeRange(time: String): String {
        val times = time.split("-")
        return "${DateUtil.trimToHourMinute(times[0])}-${DateUtil.trimToHourMinute(times[1])}"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
