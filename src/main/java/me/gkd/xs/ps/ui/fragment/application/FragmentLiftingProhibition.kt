/*
 * Builds an unban request from three inputs: a target picked in VisitorListActivity, a count
 * picked from a popup list, and a typed reason. Each input writes straight into one shared
 * AddApplyRelieveRequest. Submit validates that object and posts it through
 * RequestApplicationViewModel. The observer in observeData then closes the loading state. On
 * success it clears the form and swaps in a fresh request; on failure it shows the error as a
 * toast.
 */
package me.gkd.xs.ps.ui.fragment.application

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.body.application.AddApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetRelieveNameListResponse
import me.gkd.xs.ps.ui.activity.mine.application.VisitorListActivity
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel
import me.gkd.xs.util.IntentUtil

/**
 * @description 申请解禁
 */
class FragmentLiftingProhibition : BaseFragment<BaseViewModel>() {

    /**
     * The viewModels delegate scopes the view model to this fragment, so the submit call and the
     * result observer share one instance.
     */
    private val viewModelLazy by viewModels<RequestApplicationViewModel>()
    private val visitorRequestCode = 10001
    /**
     * Mutable state shared by every listener; replaced with a new instance only after a successful
     * submit.
     */
    private var applyRequest = AddApplyRelieveRequest()
    /**
     * The chosen entry is parsed with toInt, so every option must be numeric text; choosing "3"
     * stores relieveRecordNum = 3.
     */
    var relieveNumOptions = arrayListOf("1","2","3","4","5","6","7","8")
        private set

    /** 当前选择的解禁对象 */
    private var selectedVisitor = GetRelieveNameListResponse()

    override fun observeData() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // requireView calls in the handler valid.
        getRequestViewModel().addApplyRelieveResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                resetAndShowSuccess()
                // The reset comes after resetAndShowSuccess. Its setText("") fires onTextChanged,
                // which writes an empty cause into the old request before this line discards it.
                applyRequest = AddApplyRelieveRequest()
            } else {
                PromptHelper.instance.showToast(it.errorMsg.toString())
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 10003 for this request code is handled. Other results keep the earlier
        // selection, and data must be non-null on this path.
        if (requestCode == visitorRequestCode && resultCode == 10003) {
            // 1. 创建Gson实例
            val gson = Gson()
            // 2. 从 Intent 取出 JSON
            val dataJson = IntentUtil.getStringExtra(data!!, "Data", "{}")
            // 3. 解析返回内容
            selectedVisitor = gson.fromJson(
                dataJson,
                GetRelieveNameListResponse::class.java
            )
            // 4. 保存解禁对象的 userID 和 termYM
            applyRequest.userID = selectedVisitor.userID
            // termYM arrives as text and must parse as an Int, or toInt throws.
            applyRequest.termYM = selectedVisitor.termYM.toInt()
            // 5. 填入界面
            requireView().findViewById<TextView>(R.id.tv_person).text = selectedVisitor.realName

        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_lifting_prohibition

    private fun setupListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_person).setOnClickListener {
            val intent = Intent(requireContext(), VisitorListActivity::class.java)
            startActivityForResult(intent, visitorRequestCode)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_num).setOnClickListener {
            val dialog = XPopup.Builder(requireContext()).asCenterList(
                "请选择解禁次数",
                relieveNumOptions.toTypedArray()
            ) { position, text ->
                requireView().findViewById<TextView>(R.id.tv_num).text = text
                // The tapped label becomes the count, so picking "5" stores 5; position is not
                // used.
                applyRequest.relieveRecordNum = text.toInt()
            }
            dialog.show()

        }

        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (validateForm()) {
                // The loading indicator stays up until the observer in observeData dismisses it.
                showLoading()
                getRequestViewModel().postAddApplyRelieve(applyRequest)
            }
        }

        // 文本变化监听（更新字数显示 + 更新申请原因）
        requireView().findViewById<EditText>(R.id.et_reason).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the raw length, including spaces, while the stored cause is
                // trimmed. For example, " ab " shows 4/500 but stores "ab". The 500 is only
                // displayed, not enforced here.
                requireView().findViewById<TextView>(R.id.tv_reason_num).text =
                    if (s.isNullOrEmpty()) "0/500" else "${s.length}/500"
                applyRequest.relieveRecordCause = if (s.isNullOrEmpty()) "" else s.trim().toString()

            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Checks run in order: reason, then count, then target. Only the first failure is toasted. A
     * count of 0 means nothing was chosen, since every option is at least 1.
     */
    private fun validateForm(): Boolean {

        val reasonText = applyRequest.relieveRecordCause.trim()
        if (reasonText.isEmpty()) {
            PromptHelper.instance.showToast("请填写解禁原因")
            return false
        }
        if (applyRequest.relieveRecordNum == 0) {
            PromptHelper.instance.showToast("请选择解禁次数")
            return false

        }
        if (applyRequest.userID.trim().isEmpty()) {
            PromptHelper.instance.showToast("请选择解禁对象")
            return false
        }
        return true
    }

    /**
     * Clears only the visible fields; selectedVisitor keeps the last pick until another result
     * arrives. The dialog shows the success title with one confirm label and no-op callbacks.
     */
    private fun resetAndShowSuccess() {
        requireView().findViewById<TextView>(R.id.tv_person).text = ""
        requireView().findViewById<TextView>(R.id.tv_num).text = ""
        val editReason = requireView().findViewById<EditText>(R.id.et_reason)
        editReason.clearFocus()
        editReason.setText("")

        XPopup.Builder(requireContext()).asConfirm(
            getString(R.string.submitted_successfully),
            "", "",
            getString(R.string.confirm),
            NoOpConfirmListener, NoOpCancelListener,
            true).show()
    }
    private fun getRequestViewModel(): RequestApplicationViewModel = viewModelLazy
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/** 无操作的确认、取消回调 */
private object NoOpConfirmListener : OnConfirmListener {
    override fun onConfirm() {}
}
private object NoOpCancelListener : OnCancelListener {
    override fun onCancel() {}
}
