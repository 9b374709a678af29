/*
 * Shows the checklist screen a user works through before a consultation. Each onResume shows a
 * loading indicator and asks RequestConsultEvaluationViewModel to load the consult home data.
 * observeData copies that result into the view model's fields, AppCache and the shared
 * appViewModel, then refreshes the status labels. The click handlers read those same view-model
 * fields, so the basic info, questionnaire, SAS and SDS entries open only when isCanAppoint is
 * "1"; otherwise a reminder popup opens. The consent checkbox is kept in step with
 * AppCache.isAuthor and with the SauthorizationActivity result, and the start button checks the
 * whole checklist in a fixed order before opening ConsultMainActivity.
 */
package me.gkd.xs.ps.ui.activity.body

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.viewmodel.request.RequestConsultEvaluationViewModel
import me.gkd.xs.util.LogUtil

class ConsultEvaluationActivity : BaseActivity<BaseViewModel>() {

    /**
     * Scoped to this activity. Its getConsultHomeResponse, basicInfoBean and consultInfo fields
     * are assigned in observeData and read by every click handler below.
     */
    private val viewModel: RequestConsultEvaluationViewModel by viewModels()

    /**
     * Called from initView and again after each successful load that does not grey out the start
     * button. Setting a listener replaces the one a view already had, so each view keeps a single
     * handler after rebinding.
     */
    fun initClickListeners() {
        findViewById<View>(R.id.cl_base).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Any value other than "1" blocks the entry, and showAppointRemind chooses the popup
            // text from that value.
            if (viewModel.getConsultHomeResponse.isCanAppoint != "1") {
                showAppointRemind(viewModel.getConsultHomeResponse.isCanAppoint)
            } else {
                BasicInfoActivity.start(
                    this,
                    viewModel.basicInfoBean
                )
            }
        }

        findViewById<View>(R.id.cl_question).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (viewModel.getConsultHomeResponse.isCanAppoint != "1") {
                showAppointRemind(viewModel.getConsultHomeResponse.isCanAppoint)
            } else {
                // The consult info goes to the questionnaire as a Gson JSON string, not as an
                // object.
                val toJson = Gson().toJson(viewModel.consultInfo)
                QuestionnaireActivity.start(this, toJson)
            }
        }
        findViewById<View>(R.id.cl_sas).setOnClickListener {
            if (viewModel.getConsultHomeResponse.isCanAppoint != "1") {
                showAppointRemind(viewModel.getConsultHomeResponse.isCanAppoint)
            } else {
                // Set before leaving for the evaluation. When this screen comes back, onResume
                // logs the flag and clears it.
                appViewModel.isRefresh = true
                // The SAS and SDS handlers differ only in the scale name. Both pass the same "3"
                // and "0" arguments and the current appointment ID.
                EvaluationDetail.IntentHelper.start(
                    this,
                    "SAS",
                    "3",
                    "0",
                    viewModel.consultInfo.appointmentID,

                    )
            }
        }
        findViewById<View>(R.id.cl_sds).setOnClickListener {

            if (viewModel.getConsultHomeResponse.isCanAppoint != "1") {
                showAppointRemind(viewModel.getConsultHomeResponse.isCanAppoint)
            } else {
                appViewModel.isRefresh = true
                EvaluationDetail.IntentHelper.start(
                    this,
                    "SDS",
                    "3",
                    "0",
                    viewModel.consultInfo.appointmentID,
                )
            }

        }

        findViewById<TextView>(R.id.tv_informed_consent).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Opens the consent screen with the signature held in basicInfoBean; its result is
            // handled in onActivityResult.
            SauthorizationActivity.start(
                this,
                viewModel.basicInfoBean.electronicSignature,
                1
            )
        }

        // Mirrors every checked change, whether from a tap or from code, into AppCache.isAuthor,
        // which initViews reads to restore the box.
        findViewById<CheckBox>(R.id.cb_sure).setOnCheckedChangeListener { _, b ->
            AppCache.isAuthor = b

        }

        // The click listener runs after the checked-change listener has already stored the new
        // state; only a tick opens the consent screen, while unticking just clears
        // AppCache.isAuthor.
        findViewById<CheckBox>(R.id.cb_sure).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val checkbox = findViewById<CheckBox>(R.id.cb_sure)
            if (checkbox.isChecked) {
                SauthorizationActivity.start(
                    this,
                    viewModel.basicInfoBean.electronicSignature,
                    1
                )
            }
        }

        // The gates run in a fixed order and stop at the first failure: appointment allowed,
        // consent ticked, basic info answered, questionnaire answered, SAS result present, SDS
        // result present. For example, a user who has ticked consent and answered basic info, but
        // has no questionnaire answer and no SAS result, sees only the questionnaire toast.
        findViewById<TextView>(R.id.tv_start_order).setOnClickListener {
            val canAppoint = viewModel.getConsultHomeResponse.isCanAppoint == "1"
            if (!canAppoint) {
                showAppointRemind(viewModel.getConsultHomeResponse.isCanAppoint)
                return@setOnClickListener
            }
            val checkbox = findViewById<CheckBox>(R.id.cb_sure)
            if (!checkbox.isChecked) {
                PromptHelper.showToast(resources.getString(R.string.sauthorization))
                return@setOnClickListener
            }
            // Only the exact status "0" counts as unanswered; any other value passes this gate.
            if (viewModel.basicInfoBean.basicAnswerStatus == "0") {
                PromptHelper.showToast((getString(R.string.base_info_remind)))
                return@setOnClickListener
            }
            if (viewModel.consultInfo.consultAnswerStatus == "0") {
                PromptHelper.showToast((getString(R.string.questionnaire_info_remind)))
                return@setOnClickListener
            }
            if (viewModel.consultInfo.SASResult.isEmpty()) {
                PromptHelper.showToast((getString(R.string.complete_sas_remind)))
                return@setOnClickListener
            }
            if (viewModel.consultInfo.SDSResult.isEmpty()) {
                PromptHelper.showToast((getString(R.string.complete_sds_remind)))
                return@setOnClickListener
            }
            // The whole home response is handed on, not just consultInfo.
            ConsultMainActivity.start(
                this,
                viewModel.getConsultHomeResponse
            )
        }

    }

    /**
     * Chooses the popup text from isCanAppoint. "3" and "2" have fixed messages. Any other value,
     * "0" included, uses the already-booked message with its two bracketed placeholders replaced
     * by the used and remaining counts.
     */
    private fun showAppointRemind(isCanAppoint: String) {
        // Null or empty counts become "0". For example, used = "" and rest = "2" put "0" and "2"
        // into the message.
        var use = viewModel.consultInfo.used.let { if (it.isNullOrEmpty()) "0" else it }
        var rest = viewModel.consultInfo.rest.let { if (it.isNullOrEmpty()) "0" else it }
        var remindText = when (isCanAppoint) {
            "3" -> {
                getString(R.string.remind_text_iscanappoint_3)
            }
            "2" -> {
                getString(R.string.remind_text_iscanappoint_2)
            }
            else -> {
                getString(R.string.you_already_have_an_appointment).replace("【已预约】", use)
                    .replace("【剩余预约】", rest)
            }
        }
        // The confirm popup has an empty title and cancel text and empty callbacks, so closing it
        // does nothing else.
        XPopup.Builder(this)
            .asConfirm("", remindText, "", getString(R.string.sure), {

            }, {

            }, true)
            .show()
    }

    /**
     * Sets the toolbar title with finish as the back action, restores the consent box from
     * AppCache, and colours part of the consent sentence.
     */
    private fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupToolbar(resources.getString(R.string.consult_order)) { finish() }
        toolbar.background = resources.getDrawable(R.color.white)
        val checkbox = findViewById<CheckBox>(R.id.cb_sure)
        // This runs before initClickListeners attaches the checked-change listener, so restoring
        // the box from the saved consent does not write AppCache.isAuthor again.
        checkbox.isChecked = AppCache.isAuthor;

        val informedConsent = getString(R.string.informed_consent)
        val mSpannableStringBuilder = SpannableStringBuilder(informedConsent)
        val securityColor = resources.getColor(R.color.baseColor)

        val redSpan =
            ForegroundColorSpan(securityColor)
        val currentLocale = LanguageUtils.getAppContextLanguage()
        val lang = currentLocale.language

        // The highlighted range differs between the Chinese and other translations of the consent text
        lang.run {
            if (startsWith("zh")) {
                // Offsets are character indices into the translated string, with the end excluded.
                // The Chinese text colours characters 5 to 11, and other languages colour
                // characters 29 to 49.
                mSpannableStringBuilder.setSpan(redSpan, 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                mSpannableStringBuilder.setSpan(
                    redSpan,
                    29,
                    50,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        val textview_informed_consent = findViewById<TextView>(R.id.tv_informed_consent)
        textview_informed_consent.setText(mSpannableStringBuilder)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the checkbox as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val checkbox = findViewById<CheckBox>(R.id.cb_sure)
            // Request code 1 is the one both consent entry points pass to SauthorizationActivity.
            // Setting isChecked here also fires the checked-change listener, which writes
            // AppCache.isAuthor.
            checkbox.isChecked = data!!.getBooleanExtra("check", false)
            // Writes the box's state again directly, so AppCache.isAuthor matches the box whether
            // or not the listener has run. A missing "check" extra reads as false, which unticks
            // the box and clears the flag.
            val cbSure = findViewById<CheckBox>(R.id.cb_sure)
            AppCache.isAuthor = cbSure.isChecked
        }
    }

    /**
     * Reloads on every return, including back from the basic info, questionnaire and evaluation
     * screens, so the status labels show the latest answers. The observer dismisses the loading
     * indicator.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.log("appViewModel.isRefresh" + appViewModel.isRefresh)

        showLoading()
        viewModel.loadConsultHome()
        // Cleared after the reload is requested; the SAS and SDS handlers set it back to true
        // before leaving.
        appViewModel.isRefresh =false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Gives the status bar a white background with dark icons before the views are built and
        // the handlers bound.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
        initViews()
        initClickListeners()


    }

    @RequiresApi(26)
    override fun observeData() {
        // Every result dismisses the loading indicator. A success refreshes all state from the
        // response.
        viewModel.consultHomeResult.observe(this) { resultState ->
            dismissLoading()
            if (resultState.isSuccess) {
                val response = resultState.data!!
                // These three assignments supply every click handler. AppCache.basicInfo keeps a
                // copy of the basic info outside this activity.
                viewModel.getConsultHomeResponse = response
                viewModel.basicInfoBean = response.basicInfo
                viewModel.consultInfo = response.consultInfo
                AppCache.basicInfo = response.basicInfo;
                // Only "0" greys out the start button. Any other value, such as "2" or "3", gets
                // the gradient and rebinds the handlers, and those handlers still show the
                // reminder popup for anything but "1".
                if (response.isCanAppoint == "0") {
                    findViewById<TextView>(R.id.tv_start_order).background =
                        resources.getDrawable(R.color.color_dbdbdb)
                } else {
                    findViewById<TextView>(R.id.tv_start_order).background =
                        resources.getDrawable(R.drawable.gradient_54c6ff_269aff)
                    initClickListeners()
                }
                // Both branches use the same colour; only the text shows whether the basic info is
                // answered.
                if (response.basicInfo.basicAnswerStatus == "0") {
                    findViewById<TextView>(R.id.tv_base_state).text =
                        resources.getString(R.string.go_write)
                    findViewById<TextView>(R.id.tv_base_state).setTextColor(
                        resources.getColor(
                            R.color.color_2499FF
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_base_state).text =
                        resources.getString(R.string.complete_write)
                    findViewById<TextView>(R.id.tv_base_state).setTextColor(
                        resources.getColor(
                            R.color.color_2499FF
                        )
                    )
                }

                val consultInfo = response.consultInfo
                LogUtil.log("ConsultAnswerStatus" + this)

                // The appointment ID and the SAS/SDS results are copied into the shared
                // consultResponse so that later screens can read them without reloading.
                appViewModel.consultResponse.appointmentID = consultInfo.appointmentID
                appViewModel.consultResponse.SASPaperResultID =
                    consultInfo.SASPaperResultID
                appViewModel.consultResponse.SASResult = consultInfo.SASResult
                appViewModel.consultResponse.SDSPaperResultID =
                    consultInfo.SDSPaperResultID
                appViewModel.consultResponse.SDSResult = consultInfo.SDSResult

                // Same pattern as the basic info label: "0" shows the go-write text, and any other
                // status shows completed.
                if (consultInfo.consultAnswerStatus == "0") {
                    findViewById<TextView>(R.id.tv_question_state).text =
                        resources.getString(R.string.go_write)
                    findViewById<TextView>(R.id.tv_question_state).setTextColor(
                        resources.getColor(
                            R.color.color_2499FF
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_question_state).text =
                        resources.getString(R.string.complete_write)
                    findViewById<TextView>(R.id.tv_question_state).setTextColor(
                        resources.getColor(
                            R.color.color_2499FF
                        )
                    )
                }

                // An empty result shows the testing text. Otherwise the score string is appended;
                // for example, SASResult "45" shows "45" followed by that string.
                findViewById<TextView>(R.id.tv_sas_score).text =
                    if (consultInfo.SASResult.isEmpty()) resources.getString(R.string.testing)
                    else consultInfo.SASResult + resources.getString(R.string.score)


                findViewById<TextView>(R.id.tv_sds_score).text =
                    if (consultInfo.SDSResult.isEmpty()) resources.getString(R.string.testing)
                    else consultInfo.SDSResult + resources.getString(R.string.score)


                // The last-test-date line stays blank when no SAS or SDS time is recorded.
                findViewById<TextView>(R.id.tv_sas_alidity).text =
                    if (consultInfo.SASTime.isEmpty()) ""
                    else getString(R.string.last_test_date) + ": " + consultInfo.SASTime

                findViewById<TextView>(R.id.tv_sds_alidity).text =
                    if (consultInfo.SDSTime.isNotEmpty())
                        getString(R.string.last_test_date) + ": " + consultInfo.SDSTime
                    else ""

            } else {
                // On failure the error message is shown and the screen closes, so the only way to
                // retry is to open it again.
                showToast(this, resultState.errorMsg)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consult_evaluation
    }

    companion object {
        /**
         * Starts the screen with no extras; all its data comes from the load in onResume.
         */
        fun start(context: Context) {
            val intent = Intent(context, ConsultEvaluationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
