/*
 * Collects a self-reported set of psychological difficulties plus contact details and submits them
 * through RequestOrderViewModel. Each labelled row is an included view with iv_logo, tv_name and
 * tv_info children. bindItem sets up each row's label, click handlers open XPopup or
 * AutoReportDialog pickers, and each pick is written both to that row's tv_info and to the shared
 * request object. validateInput later reads the rows' tv_info texts back, copies the contact
 * fields into request and stops at the first problem. observeData stores the relationship
 * dictionary requested in initData and shows the result of the submit call.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.LanguageUtils
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.weiget.dialog.AutoReportDialog
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.body.AddDailyCrisisAppRequest
import me.gkd.xs.ps.data.model.bean.body.SelectTextBean
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.viewmodel.request.RequestOrderViewModel
import kotlin.text.Regex

class AutonomousReportActivity : BaseActivity<BaseViewModel>() {
    /**
     * A second view model beside the one typed by BaseActivity; both the dictionary fetch and the
     * report submission go through this one.
     */
    private val viewModel by viewModels<RequestOrderViewModel>()
    /**
     * Holds the picker that is showing, so the select listener can dismiss it after writing the
     * result.
     */
    private var troubleDialog: AutoReportDialog? = null
    /**
     * Each of the five option lists starts with eight entries built in initData. Each is replaced
     * by the list the dialog hands back on selection, so the next opening receives that returned
     * list.
     */
    private lateinit var learnList: ArrayList<SelectTextBean>
    private lateinit var lifeList: ArrayList<SelectTextBean>
    private lateinit var commList: ArrayList<SelectTextBean>
    private lateinit var deveList: ArrayList<SelectTextBean>
    private lateinit var psychList: ArrayList<SelectTextBean>
    /**
     * One mutable request is filled field by field by every handler and sent as-is on submit.
     * validateInput treats a reportDeptApp of 0 as no recipient chosen.
     */
    private var request = AddDailyCrisisAppRequest()
    /**
     * Raw dictionary entries; the relationship click handler uses its emptiness to decide whether
     * to refetch.
     */
    private var dictionaryList = arrayListOf<GetDictionaryListResponse>()
    /**
     * Display labels and keys for the relationship picker, kept parallel by index so a picked
     * position maps to its key.
     */
    private var relationStringList = arrayListOf<String>()
    private var relationKeyList = arrayListOf<String>()

    /**
     * initData must run first, because the click handlers set in initListeners read the lateinit
     * option lists it builds.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initData()
        initListeners()
    }

    private fun initData() {
        // The dictionary is requested up front so the relationship picker is usually ready by the
        // time it is tapped; the response is handled in observeData.
        viewModel.postGetDictionaryList("19")
        learnList = arrayListOf(
            SelectTextBean(getString(R.string.weak_academic_foundation)),
            SelectTextBean(getString(R.string.poor_study_ability)),
            SelectTextBean(getString(R.string.poor_research_ability)),
            SelectTextBean(getString(R.string.lack_of_professional_interest)),
            SelectTextBean(getString(R.string.lirst_time_failing_an_exam)),
            SelectTextBean(getString(R.string.failing_multiple_subjects)),
            SelectTextBean(getString(R.string.missing_classes_and_exams)),
            SelectTextBean(getString(R.string.repeating_and_deferring))
        )
        lifeList = arrayListOf(
            SelectTextBean(getString(R.string.financial_difficulties)),
            SelectTextBean(getString(R.string.not_awarded_a_student_loan)),
            SelectTextBean(getString(R.string.major_family_misfortune)),
            SelectTextBean(getString(R.string.serious_somatic_diseases)),
            SelectTextBean(getString(R.string.difficulties_with_self_care)),
            SelectTextBean(getString(R.string.physical_disability)),
            SelectTextBean(getString(R.string.language_difficulties)),
            SelectTextBean(getString(R.string.deceived_and_controlled))
        )
        commList = arrayListOf(
            SelectTextBean(getString(R.string.introverted_and_solitary)),
            SelectTextBean(getString(R.string.social_withdrawal_and_avoidance)),
            SelectTextBean(getString(R.string.social_maladjustment)),
            SelectTextBean(getString(R.string.poor_relationships_with_classmates)),
            SelectTextBean(getString(R.string.poor_teacher_student_relationship)),
            SelectTextBean(getString(R.string.poor_intimate_relationships)),
            SelectTextBean(getString(R.string.poor_family_relationships)),
            SelectTextBean(getString(R.string.encounter_bullying))
        )
        deveList = arrayListOf(
            SelectTextBean(getString(R.string.deeply_feeling_inferior)),
            SelectTextBean(getString(R.string.prejudiced_thinking)),
            SelectTextBean(getString(R.string.confusion_in_development)),
            SelectTextBean(getString(R.string.too_high_expectation)),
            SelectTextBean(getString(R.string.graduation_difficulties)),
            SelectTextBean(getString(R.string.failure_in_the_postgraduate_entrance_examination)),
            SelectTextBean(getString(R.string.employment_difficulties)),
            SelectTextBean(getString(R.string.entrepreneurial_failure))
        )
        psychList = arrayListOf(
            SelectTextBean(getString(R.string.suicide_and_hurt_tendency)),
            SelectTextBean(getString(R.string.major_psychosis)),
            SelectTextBean(getString(R.string.stress_crisis)),
            SelectTextBean(getString(R.string.personality_problem)),
            SelectTextBean(getString(R.string.emotional_disorders)),
            SelectTextBean(getString(R.string.addictive_nehaviors)),
            SelectTextBean(getString(R.string.eating_problem)),
            SelectTextBean(getString(R.string.sleep_problem))
        )

        // Every row is bound with selected = false, so each starts with an empty tv_info;
        // validateInput relies on that emptiness to detect rows left unset.
        findViewById<View>(R.id.include_learning_disturbance).apply {
            bindItem(this, context.getString(R.string.learning_disturbance), false)
        }
        findViewById<View>(R.id.include_life_disturbance).apply {
            bindItem(this, context.getString(R.string.life_disturbance), false)
        }
        findViewById<View>(R.id.include_communication_disturbance).apply {
            bindItem(this, context.getString(R.string.communication_disturbance), false)
        }
        findViewById<View>(R.id.include_development_trouble).apply {
            bindItem(this, context.getString(R.string.development_trouble), false)
        }
        findViewById<View>(R.id.include_psychological_distress).apply {
            bindItem(this, context.getString(R.string.psychological_distress), false)
        }
        // Contact rows get a trailing colon on their label, while the input dialogs opened for
        // them use the bare string as title.
        findViewById<View>(R.id.include_name).apply {
            bindItem(this, context.getString(R.string.informant) + ":", false)
        }
        findViewById<View>(R.id.include_phone).apply {
            bindItem(this, context.getString(R.string.informant_phone) + ":", false)
        }
        findViewById<View>(R.id.include_emergency_contact).apply {
            bindItem(this, context.getString(R.string.emergency_contact) + ":", false)
        }
        findViewById<View>(R.id.include_emergency_contact_phone).apply {
            bindItem(this, context.getString(R.string.emergency_contact_number) + ":", false)
        }
        findViewById<View>(R.id.include_relationship).apply {
            bindItem(this, context.getString(R.string.relationship) + ":", false)
        }
    }

    private fun initListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        // Each difficulty row passes its option list, the request's current free-text value for
        // that category and an index 0–4; showSelectDialog maps the index back to the matching
        // request fields.
        findViewById<View>(R.id.include_learning_disturbance).setOnClickListener {
            showSelectDialog(it, learnList, request.studyDifficultyOther, 0)
        }
        findViewById<View>(R.id.include_life_disturbance).setOnClickListener {
            showSelectDialog(it, lifeList, request.lifeDifficultyOther, 1)
        }
        findViewById<View>(R.id.include_communication_disturbance).setOnClickListener {
            showSelectDialog(it, commList, request.contactDifficultyOther, 2)
        }
        findViewById<View>(R.id.include_development_trouble).setOnClickListener {
            showSelectDialog(it, deveList, request.developDifficultyOther, 3)
        }
        findViewById<View>(R.id.include_psychological_distress).setOnClickListener {
            showSelectDialog(it, psychList, request.psyDifficultyOther, 4)
        }
        // These four rows only set tv_info text; their request fields are filled later, during
        // validateInput.
        findViewById<View>(R.id.include_name).setOnClickListener { showInputDialog(it, resources.getString(R.string.informant)) }
        findViewById<View>(R.id.include_phone).setOnClickListener { showInputDialog(it, resources.getString(R.string.informant_phone)) }
        findViewById<View>(R.id.include_emergency_contact).setOnClickListener { showInputDialog(it, resources.getString(R.string.emergency_contact)) }
        findViewById<View>(R.id.include_emergency_contact_phone).setOnClickListener { showInputDialog(it, resources.getString(R.string.emergency_contact_number)) }
        // Relationship is chosen from the fetched dictionary. The label goes to tv_info, and the
        // key at the same position goes to request.relation.
        findViewById<View>(R.id.include_relationship).setOnClickListener { itemView ->
            if (dictionaryList.isEmpty()) {
                // With no dictionary loaded yet, the tap only refetches; the observer dismisses
                // the loading view, and the user must tap again to get the list.
                showLoading()
                viewModel.postGetDictionaryList("19")
            } else {
                val title = resources.getString(R.string.relationship)
                XPopup.Builder(
                    this
                ).asCenterList(title, relationStringList.toTypedArray())
                    { position, text ->
                        val time: TextView = itemView.findViewById(R.id.tv_info)
                        // The shown label and the stored key come from the same position, so the
                        // two relation lists must stay aligned.
                        time.text = text
                        request.relation = relationKeyList[position]
                    }.show()
            }
        }
        // The detail text is copied into request on every keystroke, trimmed, so no separate read
        // is needed at submit time.
        findViewById<EditText>(R.id.et_severe_psychological_distress).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}

            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                request.difficultDetail = arg0.toString().trim()
            }

            override fun afterTextChanged(arg0: Editable?) {}
        })
        findViewById<TextView>(R.id.submit_button).setOnClickListener {
            // validateInput both checks and writes several request fields, so it must run before
            // the request is posted.
            if (validateInput()) {
                showLoading()
                viewModel.postAddDailyCrisisApp(request)
            }
        }
        // Only the two listed radio ids change reportDeptApp; any other checked id leaves the
        // previous value in place.
        findViewById<RadioGroup>(R.id.rg_report_dept).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_xinlizhongxin -> request.reportDeptApp = 2

                R.id.rb_fudaoyuan -> request.reportDeptApp = 1
            }
        }
    }

    /**
     * Runs the checks in screen order and returns false at the first failure after showing a
     * toast. Contact fields are copied into request as each one passes, so a later failure leaves
     * earlier fields already written.
     */
    private fun validateInput(): Boolean {
        // Accepts only a non-empty run of digits. For example, "13800000000" passes, while "+86
        // 138" fails on the plus sign and the inner space; trim removes only leading and trailing
        // spaces.
        val regex = Regex("(^\\d+$)")
        // Passes when at least one of the five difficulty rows shows text. A row shows text only
        // after a non-empty selection, so this amounts to "at least one category has a selection".
        if (findViewById<View>(R.id.include_learning_disturbance).findViewById<TextView>(R.id.tv_info).text.isEmpty() && findViewById<View>(R.id.include_life_disturbance).findViewById<TextView>(R.id.tv_info).text.isEmpty() && findViewById<View>(R.id.include_communication_disturbance).findViewById<TextView>(R.id.tv_info).text.isEmpty() && findViewById<View>(R.id.include_development_trouble).findViewById<TextView>(R.id.tv_info).text.isEmpty() && findViewById<View>(R.id.include_psychological_distress).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast("至少选择一个心理困扰")
            return false
        }
        if (findViewById<View>(R.id.include_name).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast(resources.getString(R.string.fill_in_the_reporting_person))
            return false
        }
        // The name is stored trimmed, though the emptiness test above checks the untrimmed text.
        request.alertName = findViewById<View>(R.id.include_name).findViewById<TextView>(R.id.tv_info).text.toString().trim()

        if (findViewById<View>(R.id.include_phone).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast(resources.getString(R.string.please_fill_in_the_reporting_manual_number))
            return false
        }
        // Both the digit pattern and a 30-character ceiling apply; a 31-digit string matches the
        // pattern but fails on length.
        if (!findViewById<View>(R.id.include_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim()
                .matches(regex) || findViewById<View>(R.id.include_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim().length > 30) {
            showToast(resources.getString(R.string.please_fill_in_the_correct_mobile_phone_number))
            return false
        }
        request.alertPhone = findViewById<View>(R.id.include_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim()

        if (findViewById<View>(R.id.include_emergency_contact).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast(resources.getString(R.string.please_fill_in_the_emergency_contact))
            return false
        }
        request.urgentContact = findViewById<View>(R.id.include_emergency_contact).findViewById<TextView>(R.id.tv_info).text.toString().trim()

        if (findViewById<View>(R.id.include_emergency_contact_phone).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast(resources.getString(R.string.please_fill_in_the_emergency_contact_information))
            return false
        }
        if (!findViewById<View>(R.id.include_emergency_contact_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim()
                .matches(regex) || findViewById<View>(R.id.include_emergency_contact_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim().length > 30) {
            showToast(resources.getString(R.string.please_fill_in_the_correct_emergency_contact_information))
            return false
        }
        request.urgentContactPhone = findViewById<View>(R.id.include_emergency_contact_phone).findViewById<TextView>(R.id.tv_info).text.toString().trim()

        // Only the displayed label is checked here; request.relation was already set when the
        // label was picked.
        if (findViewById<View>(R.id.include_relationship).findViewById<TextView>(R.id.tv_info).text.isEmpty()) {
            showToast(resources.getString(R.string.please_enter_the_relationship_with_the_emergency_contact))
            return false
        }

        // Catches the case where neither radio button has been checked.
        if (request.reportDeptApp == 0) {
            showToast("请选择要提交给的对象")
            return false
        }
        return true
    }

    private fun setInfoText(itemView: View, text: String) {
        itemView.findViewById<TextView>(R.id.tv_info).text = text
    }

    /**
     * Hides the row icon, sets the label and sets tv_info to the "selected" string or to empty
     * text.
     */
    private fun bindItem(itemView: View, title: String, selected: Boolean) {
        itemView.findViewById<ImageView>(R.id.iv_logo).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_name).text = title
        itemView.findViewById<TextView>(R.id.tv_info).text = if (selected) {
            getString(R.string.selected)
        } else {
            ""
        }
    }

    /**
     * The blank-input toast does not stop the write; setInfoText runs with whatever was entered,
     * and validateInput's emptiness checks decide later.
     */
    private fun showInputDialog(itemView: View, title: String) {
        XPopup.Builder(this).asInputConfirm(title, "") {
            if (it.trim() == "") {
                showToast(resources.getString(R.string.not_empty_content))
            }
            setInfoText(itemView, it)
        }.show()
    }

    private fun showSelectDialog(
        itemView: View,
        dataList: ArrayList<SelectTextBean>,
        etText: String,
        type: Int
    ) {
        // A fresh dialog is built on each tap from the current list and free text, so it reflects
        // the last confirmed selection.
        troubleDialog = null
        troubleDialog = AutoReportDialog(this, dataList, etText).apply {
            setSelectListener(object : AutoReportDialog.OnSelectListener {
                // etText is the free-text entry, selectString the chosen options joined by commas,
                // and it the option list after the user's changes.
                override fun onSelect(etText: String, selectString: String, it: MutableList<SelectTextBean>) {
                    val information = itemView.findViewById<TextView>(R.id.tv_info)
                    // The row shows the "selected" string only when some option was chosen; free
                    // text alone leaves the row empty for validateInput.
                    information.text = if (selectString.isNotEmpty()) {
                        resources.getString(R.string.selected)
                    } else {
                        ""
                    }
                    when (type) {
                        0 -> {
                            // The comma-joined selection is split back into a list, so "A,B"
                            // becomes ["A", "B"]; an empty selectString becomes a single empty
                            // string.
                            request.studyDifficulty = selectString.split(",") as MutableList<String>
                            request.studyDifficultyOther = etText
                            learnList = it as ArrayList<SelectTextBean>
                        }
                        1 -> {
                            request.lifeDifficulty = selectString.split(",") as MutableList<String>
                            request.lifeDifficultyOther = etText
                            lifeList = it as ArrayList<SelectTextBean>
                        }
                        2 -> {
                            request.contactDifficulty = selectString.split(",") as MutableList<String>
                            request.contactDifficultyOther = etText
                            commList = it as ArrayList<SelectTextBean>
                        }
                        3 -> {
                            request.developDifficulty = selectString.split(",") as MutableList<String>
                            request.developDifficultyOther = etText
                            deveList = it as ArrayList<SelectTextBean>
                        }
                        4 -> {
                            request.psyDifficulty = selectString.split(",") as MutableList<String>
                            request.psyDifficultyOther = etText
                            psychList = it as ArrayList<SelectTextBean>
                        }
                    }
                    // Dismissal happens only after the request and the stored list are updated.
                    troubleDialog?.dismiss()
                }
            })
        }
        troubleDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_autonomous_report
    }

    override fun observeData() {
        // Every submit response ends the loading view that was started on the submit tap.
        viewModel.dailyCrisisAppResult.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                // On success, a confirm popup offers two actions: the first listener opens
                // MainActivity and the second finishes this screen.
                XPopup.Builder(this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asConfirm(getString(R.string.report_successfully),
                    "可在 我的-我的上报 中查看\n稍后心理服务中心会和你取得联系。",
                    getString(R.string.view_report),
                    getString(R.string.back_home_page),
                    {
                        MainActivity.Navigator.start(this)
                    },
                    {
                     finish()
                    },
                    false,
                    R.layout.dialog_interview_remind).show()
            } else {
                // Fields stay filled on failure, so the user can resubmit without re-entering
                // anything.
                showToast(it.errorMsg)
            }
        }

        viewModel.dictionaryList.observe(this) {
            // Loading is dismissed here for both the initial fetch and the refetch started from
            // the relationship row.
            dismissLoading()
            if (it.isSuccess) {
                it.data?.let { data ->
                    val localLanguage = LanguageUtils.getAppContextLanguage()
                    val language = localLanguage.language
                    // Any app language whose code starts with "zh" shows cDicValue; every other
                    // language shows cDicEnglishValue.
                    val isChinese = language.startsWith("zh")

                    dictionaryList = data
                    // Both lists are cleared before refilling, so a repeated response replaces the
                    // entries instead of appending duplicates and breaking their index alignment.
                    relationStringList.clear()
                    relationKeyList.clear()
                    for (item in dictionaryList){
                        if (isChinese) relationStringList.add(item.cDicValue)  else  relationStringList.add(item.cDicEnglishValue)
                        relationKeyList.add(item.dicKey)
                    }
                }
            } else {
                showToast(it.errorMsg)
            }
        }
    }

    companion object {
        /**
         * Starts the screen from any Context with a plain intent; no extras are passed, since all
         * state is built in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, AutonomousReportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
