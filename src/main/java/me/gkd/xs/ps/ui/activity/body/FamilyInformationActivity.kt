/*
 * Shows and edits the family part of a student's consultation record: only-child status and birth
 * order, home location type, subsidy status, each parent's education, current family situation,
 * two 1–5 ratings and family mental-health history. initView builds the view model's
 * consultFamilyResponse from the cached basic info. fillForm checks the matching radio buttons
 * from the same cache, and setupListeners then has each radio group write a code string into
 * consultFamilyResponse. Two answers open a text popup that rolls the choice back when it is
 * cancelled or left empty. The submit button runs validateForm and calls the view model, and
 * observeData either opens the evaluation screen or shows the error.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.ConsultFamilyResponse
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse
import me.gkd.xs.ps.viewmodel.request.RequestFamilyViewModel

/**
 * The activity is typed on the base BaseViewModel, but all form state lives in the separately
 * obtained RequestFamilyViewModel.
 */
class FamilyInformationActivity : BaseActivity<BaseViewModel>() {
    /**
     * The companion holds the launch helper and its matching reader, so the extra key "basic" and
     * its JSON format are defined in one place.
     */
    companion object Navigator {
        /**
         * Serialises the bean with Gson and passes it as a string extra, so the receiving side
         * must parse it back with getBasicInfo, never with getParcelableExtra or similar.
         */
        fun start(context: Context, basicInfoBean: GetConsultHomeResponse.BasicInfoBean) {
            val intent = Intent(context, FamilyInformationActivity::class.java)
            intent.putExtra("basic", Gson().toJson(basicInfoBean))
            context.startActivity(intent)
        }
        /**
         * Reverses start: it reads the "basic" string extra and lets Gson rebuild a BasicInfoBean
         * from it. What happens when the extra is missing depends on how Gson treats a null JSON
         * string.
         */
        fun getBasicInfo(intent: Intent): GetConsultHomeResponse.BasicInfoBean {
            return Gson().fromJson(
                intent.getStringExtra("basic"),
                GetConsultHomeResponse.BasicInfoBean::class.java
            )
        }
    }

    /**
     * Obtained with the activity-scoped viewModels() delegate. Every listener, the validation and
     * the submit call read or write its consultFamilyResponse, so they all share this one
     * instance.
     */
    private val requestFamilyViewModel: RequestFamilyViewModel by viewModels()
    private fun getViewModel(): RequestFamilyViewModel {
        return requestFamilyViewModel
    }

    /**
     * Points at the shared layout; every view id looked up below must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_home_information
    }

    /**
     * initView must assign consultFamilyResponse before fillForm and setupListeners run, because
     * every listener and validateForm dereference it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Uses a white status bar with dark icons so the status text stays readable on the white
        // toolbar set in setupListeners.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.statusBarDarkFont(true).init()
        // The form is seeded from AppCache, not from the intent extra. Both fillForm and this
        // constructor call read the same cached bean, so the radio buttons and the model start out
        // in agreement.
        val basicInfoBean = AppCache.getBasicInfo()
        val intent = intent
        val basic = getBasicInfo(intent)
        // Copies each cached answer code into a new response object tied to the current user and
        // the appointment held by appViewModel.consultResponse. Any field that is empty in the
        // cache stays empty here, and validateForm later rejects it until the user picks an
        // option.
        getViewModel().consultFamilyResponse = ConsultFamilyResponse(
            basicInfoBean.userID,
            appViewModel.consultResponse.appointmentID,
            if (basicInfoBean.onlySon.isEmpty()) "" else basicInfoBean.onlySon,
            if (basicInfoBean.homeType.isEmpty()) "" else basicInfoBean.homeType,
            basicInfoBean.isSubsidy,
            if (basicInfoBean.fatherDegree.isEmpty()) "" else basicInfoBean.fatherDegree,
            if (basicInfoBean.matherDegree.isEmpty()) "" else basicInfoBean.matherDegree,
            if (basicInfoBean.familyStatus.isEmpty()) "" else basicInfoBean.familyStatus,
            if (basicInfoBean.econStatus.isEmpty()) "" else basicInfoBean.econStatus,
            if (basicInfoBean.likeLevel.isEmpty()) "" else basicInfoBean.likeLevel,
            if (basicInfoBean.mentalHistory.isEmpty()) "" else basicInfoBean.mentalHistory,
            basicInfoBean.birthOrder,
            basicInfoBean.mentalHistoryDetail
        )

        // fillForm runs before setupListeners, so checking buttons here fires no listener. Because
        // of this, a cached onlySon of "0" or mentalHistory of "4" does not open an input popup
        // when the screen opens.
        fillForm()

        // Listeners are attached only after the saved state is on screen, so from this point each
        // check change updates consultFamilyResponse.
        setupListeners()
    }

    /**
     * Checks the nine required codes in a fixed order and stops at the first one whose trimmed
     * value is empty. It shows that question's prompt, so the user sees only one message at a
     * time. A whitespace-only code counts as missing. birthOrder and mentalHistoryDetail are not
     * checked here.
     */
    private fun validateForm(): Boolean {
        // 验证独生
        if (getViewModel().consultFamilyResponse.onlySon.trim().isEmpty()) {
            showToast(this, "请选择是否独生")
            return false
        }

        // 验证家庭所在地类型
        if (getViewModel().consultFamilyResponse.homeType.trim().isEmpty()) {
            showToast(this, "请选择家庭所在地类型")
            return false
        }

        //验证是否享受相关政策及补助
        if (getViewModel().consultFamilyResponse.isSubsidy.trim().isEmpty()) {
            showToast(this, "请选择是否享受我贫困生相关政策及补助")
            return false
        }

        // 验证父亲文化程度
        if (getViewModel().consultFamilyResponse.fatherDegree.trim().isEmpty()) {
            showToast(this, "请选择父亲文化程度")
            return false
        }

        // 验证母亲文化程度
        if (getViewModel().consultFamilyResponse.matherDegree.trim().isEmpty()) {
            showToast(this, "请选择母亲文化程度")
            return false
        }

        // 验证目前家庭情况
        if (getViewModel().consultFamilyResponse.familyStatus.trim().isEmpty()) {
            showToast(this, "请选择目前家庭情况")
            return false
        }

        // 验证经济状况
        if (getViewModel().consultFamilyResponse.econStatus.trim().isEmpty()) {
            showToast(this, "请评估自己家庭的经济状况")
            return false
        }

        // 验证对家庭喜欢程度
        if (getViewModel().consultFamilyResponse.likeLevel.trim().isEmpty()) {
            showToast(this, "请选择对家庭的喜欢程度")
            return false
        }

        // 验证精神情况
        if (getViewModel().consultFamilyResponse.mentalHistory.trim().isEmpty()) {
            showToast(this, "请选择家庭成员有无精神病史")
            return false
        }

        // Reached only when all nine codes are non-blank; the values themselves are not checked
        // against the known codes.
        return true
    }

    /**
     * Turns each cached code into a checked radio button. For every question, a value outside the
     * known codes (empty included) unchecks all of that group's buttons and clears any related
     * label, so the question shows as unanswered.
     */
    private fun fillForm() {
        // 填充表单数据
        val basicInfo = AppCache.getBasicInfo()
        // Logs the whole cached bean at error level under the tag "wan", so it shows up in logcat
        // even when lower levels are filtered out.
        Log.e("wan", "basicInfo:" + basicInfo)

        // "1" means only child, "0" means not. Only the "0" case shows the saved birth order next
        // to the question.
        if (basicInfo.onlySon == "1") {
            findViewById<RadioButton>(R.id.rb_sure_only).isChecked = true
        } else if (basicInfo.onlySon == "0") {
            findViewById<RadioButton>(R.id.rb_no_only).isChecked = true
            findViewById<TextView>(R.id.tv_son_order).text = basicInfo.birthOrder
        } else {
            findViewById<RadioButton>(R.id.rb_no_only).isChecked = false
            findViewById<RadioButton>(R.id.rb_sure_only).isChecked = false
            findViewById<TextView>(R.id.tv_son_order).text = ""
        }

        // Home type codes are "0" city, "1" township and "2" village, the same codes the
        // rg_address listener writes.
        when (basicInfo.homeType) {
            "0" -> findViewById<RadioButton>(R.id.rb_city).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_township).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_village).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_city).isChecked = false
                findViewById<RadioButton>(R.id.rb_township).isChecked = false
                findViewById<RadioButton>(R.id.rb_village).isChecked = false
            }
        }
        // Subsidy uses "1" for yes and "0" for no. Its button order here is the reverse of
        // onlySon's, but the codes match the rg_subsidy listener.
        when (basicInfo.isSubsidy) {
            "1" -> findViewById<RadioButton>(R.id.rb_sure_subsidy).isChecked = true
            "0" -> findViewById<RadioButton>(R.id.rb_no_subsidy).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_no_subsidy).isChecked = false
                findViewById<RadioButton>(R.id.rb_sure_subsidy).isChecked = false
            }
        }
        // Education codes run from "0" for the highest level to "4" for the lowest, and
        // fatherDegree and matherDegree share them. For example, a cached "3" checks
        // rb_junior_father.
        when (basicInfo.fatherDegree) {
            "0" -> findViewById<RadioButton>(R.id.rb_postgraduate_father).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_college_father).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_senior_father).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_junior_father).isChecked = true
            "4" -> findViewById<RadioButton>(R.id.rb_primary_father).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_postgraduate_father).isChecked = false
                findViewById<RadioButton>(R.id.rb_college_father).isChecked = false
                findViewById<RadioButton>(R.id.rb_senior_father).isChecked = false
                findViewById<RadioButton>(R.id.rb_junior_father).isChecked = false
                findViewById<RadioButton>(R.id.rb_primary_father).isChecked = false
            }
        }
        when (basicInfo.matherDegree) {
            "0" -> findViewById<RadioButton>(R.id.rb_postgraduate_mother).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_college_mother).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_senior_mother).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_junior_mother).isChecked = true
            "4" -> findViewById<RadioButton>(R.id.rb_primary_mother).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_postgraduate_mother).isChecked = false
                findViewById<RadioButton>(R.id.rb_college_mother).isChecked = false
                findViewById<RadioButton>(R.id.rb_senior_mother).isChecked = false
                findViewById<RadioButton>(R.id.rb_junior_mother).isChecked = false
                findViewById<RadioButton>(R.id.rb_primary_mother).isChecked = false
            }
        }
        // Family situation codes are "0" to "3", matching the four buttons set by the rg_family
        // listener.
        when (basicInfo.familyStatus) {
            "0" -> findViewById<RadioButton>(R.id.rb_native_family).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_bereaved_family).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_divorce_family).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_regroup_family).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_native_family).isChecked = false
                findViewById<RadioButton>(R.id.rb_bereaved_family).isChecked = false
                findViewById<RadioButton>(R.id.rb_divorce_family).isChecked = false
                findViewById<RadioButton>(R.id.rb_regroup_family).isChecked = false
            }
        }
        // The economic and liking ratings start at "1" rather than "0": "1" to "5" map to the
        // one-to-five buttons, and "0" falls into the clearing branch.
        when (basicInfo.econStatus) {
            "1" -> findViewById<RadioButton>(R.id.rb_one_economics).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_two_economics).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_three_economics).isChecked = true
            "4" -> findViewById<RadioButton>(R.id.rb_four_economics).isChecked = true
            "5" -> findViewById<RadioButton>(R.id.rb_five_economics).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_one_economics).isChecked = false
                findViewById<RadioButton>(R.id.rb_two_economics).isChecked = false
                findViewById<RadioButton>(R.id.rb_three_economics).isChecked = false
                findViewById<RadioButton>(R.id.rb_four_economics).isChecked = false
                findViewById<RadioButton>(R.id.rb_five_economics).isChecked = false
            }
        }
        when (basicInfo.likeLevel) {
            "1" -> findViewById<RadioButton>(R.id.rb_one_love).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_two_love).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_three_love).isChecked = true
            "4" -> findViewById<RadioButton>(R.id.rb_four_love).isChecked = true
            "5" -> findViewById<RadioButton>(R.id.rb_five_love).isChecked = true
            else -> {
                findViewById<RadioButton>(R.id.rb_one_love).isChecked = false
                findViewById<RadioButton>(R.id.rb_two_love).isChecked = false
                findViewById<RadioButton>(R.id.rb_three_love).isChecked = false
                findViewById<RadioButton>(R.id.rb_four_love).isChecked = false
                findViewById<RadioButton>(R.id.rb_five_love).isChecked = false
            }
        }
        // Mental history codes "0" to "3" are fixed choices. "4" is the free-text option, and only
        // this case also restores the saved detail text beside it.
        when (basicInfo.mentalHistory) {
            "0" -> findViewById<RadioButton>(R.id.rb_no_member).isChecked = true
            "1" -> findViewById<RadioButton>(R.id.rb_depressed_member).isChecked = true
            "2" -> findViewById<RadioButton>(R.id.rb_anxious_member).isChecked = true
            "3" -> findViewById<RadioButton>(R.id.rb_force_member).isChecked = true
            "4" -> {
                findViewById<RadioButton>(R.id.rb_other_member).isChecked = true
                findViewById<TextView>(R.id.tv_other_member).text = basicInfo.mentalHistoryDetail
            }
            else -> {
                findViewById<RadioButton>(R.id.rb_no_member).isChecked = false
                findViewById<RadioButton>(R.id.rb_depressed_member).isChecked = false
                findViewById<RadioButton>(R.id.rb_anxious_member).isChecked = false
                findViewById<RadioButton>(R.id.rb_force_member).isChecked = false
                findViewById<RadioButton>(R.id.rb_other_member).isChecked = false
                findViewById<TextView>(R.id.tv_other_member).text = ""
            }
        }
    }

    /**
     * Asks for the name of the "other" condition after rb_other_member is picked. A non-empty
     * entry is stored in mentalHistoryDetail and shown in tv_other_member. An empty entry or a
     * cancel checks rb_no_member instead.
     */
    private fun showMentalHistoryInput() {
        // asInputConfirm is given a title, empty content and default input, the hint, the confirm
        // and cancel callbacks, and 0 for the layout argument.
        val popupView = XPopup.Builder(this)
            .asInputConfirm(
                getString(R.string.other_diseases),
                "",
                "",
                getString(R.string.please_enter_a_mental_disorder_name),
                object : OnInputConfirmListener {
                    override fun onConfirm(text: String) {
                        // An empty string here means the user confirmed without typing. Text made
                        // only of spaces passes this check and is stored as entered.
                        if (text.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_other_member).text = text
                            getViewModel().consultFamilyResponse.mentalHistoryDetail = text
                        } else {
                            // The rollback below checks rb_no_member. Through the rg_member
                            // listener this also sets mentalHistory to "0" and clears the detail
                            // label, so the model does not keep code "4" without a name.
                            showToast(this@FamilyInformationActivity, getString(R.string.please_enter_a_mental_disorder_name))
                            // 未填写时还原为“无”
                            findViewById<RadioButton>(R.id.rb_no_member).isChecked = true
                            findViewById<RadioButton>(R.id.rb_other_member).isChecked = false
                        }
                    }
                },
                object : OnCancelListener {
                    // Cancelling goes through the same rollback. Checking rb_no_member fires the
                    // rg_member listener, which records "0", so the model and the buttons agree
                    // again.
                    override fun onCancel() {
                        // 取消时还原为“无”
                        findViewById<RadioButton>(R.id.rb_no_member).isChecked = true
                        findViewById<RadioButton>(R.id.rb_other_member).isChecked = false
                    }
                },
                0
            )
            .show()

        val editText = popupView.findViewById<EditText>(R.id.et_input)
    }

    /**
     * Asks for the user's position among siblings after "not an only child" is chosen. A non-empty
     * entry goes into birthOrder and the order label. An empty entry or a cancel switches the
     * answer back to "only child".
     */
    private fun showBirthOrderInput() {
        val popupView = XPopup.Builder(this)
            .asInputConfirm(
                getString(R.string.brother_number),
                "",
                "",
                getString(R.string.enter_your_ranking),
                object : OnInputConfirmListener {
                    override fun onConfirm(text: String) {
                        // birthOrder is stored as the raw typed text. With the filters set below
                        // this is one or two digits, for example "3" or "12".
                        if (text.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_son_order).text = text
                            getViewModel().consultFamilyResponse.birthOrder = text
                        } else {
                            showToast(this@FamilyInformationActivity, getString(R.string.enter_your_ranking))
                            // 未填写时还原为独生
                            findViewById<RadioButton>(R.id.rb_no_only).isChecked = false
                            // Checking rb_sure_only fires the rg_only listener, which sets onlySon
                            // to "1" and clears the order label, undoing the "0" written when
                            // rb_no_only was picked.
                            findViewById<RadioButton>(R.id.rb_sure_only).isChecked = true
                        }
                    }
                },
                object : OnCancelListener {
                    // A cancel makes the same switch back to "only child", with the same rg_only
                    // listener side effects as the empty-input case.
                    override fun onCancel() {
                        // 取消时还原为独生
                        findViewById<RadioButton>(R.id.rb_no_only).isChecked = false
                        findViewById<RadioButton>(R.id.rb_sure_only).isChecked = true
                    }
                },
                0
            )
            .show()

        val editText = popupView.findViewById<EditText>(R.id.et_input)
        // The popup's input view is changed after show() returns: it gets a numeric keypad, no
        // background, and a limit of two characters.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.background = null
        editText.filters = arrayOf(InputFilter.LengthFilter(2))
    }

    /**
     * Wires the toolbar, one change listener per radio group and the submit button. Each group
     * listener maps the checked button id to the code string that fillForm reads back, so the two
     * tables must be kept in step when options are added.
     */
    private fun setupListeners() {
        // 设置toolbar
        findViewById<Toolbar>(R.id.toolbar).setupToolbar(
            resources.getString(R.string.home_msg),
        ) { finish() }
        // Sets a plain white background on the toolbar, to match the white status bar set in
        // initView.
        findViewById<Toolbar>(R.id.toolbar).background = resources.getDrawable(R.color.white)

        // 独生按钮
        findViewById<RadioGroup>(R.id.rg_only).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // RadioGroup reports the newly checked id, and the isChecked test makes sure the
                // button really is checked before a code is written. Choosing "not only child"
                // records "0" at once, but birthOrder changes only if the popup is confirmed with
                // text.
                R.id.rb_no_only -> {
                    if (findViewById<RadioButton>(R.id.rb_no_only).isChecked) {
                        getViewModel().consultFamilyResponse.onlySon = "0"
                        showBirthOrderInput()
                    }
                }

                // Choosing "only child" clears the order label. consultFamilyResponse.birthOrder
                // itself is left as it was.
                R.id.rb_sure_only -> {
                    if (findViewById<RadioButton>(R.id.rb_sure_only).isChecked) {
                        findViewById<TextView>(R.id.tv_son_order).text = ""
                        getViewModel().consultFamilyResponse.onlySon = "1"
                    }
                }
            }
        }

        // 家庭地址
        findViewById<RadioGroup>(R.id.rg_address).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Codes written here must match the homeType cases in fillForm. Ids not listed,
                // such as -1 after a clearCheck, leave the model unchanged.
                R.id.rb_city -> getViewModel().consultFamilyResponse.homeType = "0" // 城市
                R.id.rb_township -> getViewModel().consultFamilyResponse.homeType = "1" // 城镇
                R.id.rb_village -> getViewModel().consultFamilyResponse.homeType = "2" // 乡村
            }
        }

        // 是否享有补贴
        findViewById<RadioGroup>(R.id.rg_subsidy).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Subsidy answers are stored as "0" and "1", the values fillForm maps back to the
                // same buttons.
                R.id.rb_no_subsidy -> getViewModel().consultFamilyResponse.isSubsidy = "0" // 否
                R.id.rb_sure_subsidy -> getViewModel().consultFamilyResponse.isSubsidy = "1" // 是
            }
        }

        // 父亲文化程度
        findViewById<RadioGroup>(R.id.rg_father).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // fatherDegree uses the same "0"–"4" scale as the mother's group below, from
                // highest to lowest level.
                R.id.rb_postgraduate_father -> getViewModel().consultFamilyResponse.fatherDegree =
                    "0" // 研究生
                R.id.rb_college_father -> getViewModel().consultFamilyResponse.fatherDegree =
                    "1" // 大专或本科
                R.id.rb_senior_father -> getViewModel().consultFamilyResponse.fatherDegree =
                    "2" // 高中或中专
                R.id.rb_junior_father -> getViewModel().consultFamilyResponse.fatherDegree =
                    "3" // 初中
                R.id.rb_primary_father -> getViewModel().consultFamilyResponse.fatherDegree =
                    "4" // 小学
            }
        }

        // 母亲文化程度
        findViewById<RadioGroup>(R.id.rg_mother).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_postgraduate_mother -> getViewModel().consultFamilyResponse.matherDegree =
                    "0" // 研究生
                R.id.rb_college_mother -> getViewModel().consultFamilyResponse.matherDegree =
                    "1" // 大专或本科
                R.id.rb_senior_mother -> getViewModel().consultFamilyResponse.matherDegree =
                    "2" // 高中或中专
                R.id.rb_junior_mother -> getViewModel().consultFamilyResponse.matherDegree =
                    "3" // 初中
                R.id.rb_primary_mother -> getViewModel().consultFamilyResponse.matherDegree =
                    "4" // 小学
            }
        }

        // 目前家庭情况
        findViewById<RadioGroup>(R.id.rg_family).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_native_family -> getViewModel().consultFamilyResponse.familyStatus =
                    "0" // 原生家庭
                R.id.rb_bereaved_family -> getViewModel().consultFamilyResponse.familyStatus =
                    "1" // 丧偶家庭
                R.id.rb_divorce_family -> getViewModel().consultFamilyResponse.familyStatus =
                    "2" // 离异家庭
                R.id.rb_regroup_family -> getViewModel().consultFamilyResponse.familyStatus =
                    "3" // 重组家庭
            }
        }

        // 经济状况
        findViewById<RadioGroup>(R.id.rg_economics).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The economic rating stores the button's position from "1" to "5"; no "0" value
                // is ever written.
                R.id.rb_one_economics -> getViewModel().consultFamilyResponse.econStatus =
                    "1"
                R.id.rb_two_economics -> getViewModel().consultFamilyResponse.econStatus =
                    "2"
                R.id.rb_three_economics -> getViewModel().consultFamilyResponse.econStatus =
                    "3"
                R.id.rb_four_economics -> getViewModel().consultFamilyResponse.econStatus =
                    "4"
                R.id.rb_five_economics -> getViewModel().consultFamilyResponse.econStatus =
                    "5"
            }
        }

        // 对家庭的喜欢程度
        findViewById<RadioGroup>(R.id.rg_love).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The liking rating follows the same "1"–"5" scale as the economic one.
                R.id.rb_one_love -> getViewModel().consultFamilyResponse.likeLevel = "1"
                R.id.rb_two_love -> getViewModel().consultFamilyResponse.likeLevel = "2"
                R.id.rb_three_love -> getViewModel().consultFamilyResponse.likeLevel = "3"
                R.id.rb_four_love -> getViewModel().consultFamilyResponse.likeLevel = "4"
                R.id.rb_five_love -> getViewModel().consultFamilyResponse.likeLevel = "5"
            }
        }

        // 家庭成员精神情况
        findViewById<RadioGroup>(R.id.rg_member).setOnCheckedChangeListener { _, checkedId ->
            findViewById<TextView>(R.id.tv_other_member).text = ""
            // The detail label is cleared on every change before the switch. Picking "other"
            // therefore starts with an empty label until the popup is confirmed.
            // mentalHistoryDetail in the model is not reset here.
            when (checkedId) {
                R.id.rb_no_member -> {
                    if (findViewById<RadioButton>(R.id.rb_no_member).isChecked) {
                        getViewModel().consultFamilyResponse.mentalHistory = "0" // 无
                    }
                }

                R.id.rb_depressed_member -> {
                    if (findViewById<RadioButton>(R.id.rb_depressed_member).isChecked) {
                        getViewModel().consultFamilyResponse.mentalHistory = "1" // 抑郁
                    }
                }

                R.id.rb_anxious_member -> {
                    if (findViewById<RadioButton>(R.id.rb_anxious_member).isChecked) {
                        getViewModel().consultFamilyResponse.mentalHistory = "2" // 焦虑
                    }

                }

                R.id.rb_force_member -> {
                    if (findViewById<RadioButton>(R.id.rb_force_member).isChecked) {
                        getViewModel().consultFamilyResponse.mentalHistory = "3" // 强迫症
                    }

                }

                // Records code "4" before the popup opens. If the popup is cancelled or left
                // empty, the rollback to rb_no_member brings this listener back with the "0" code.
                R.id.rb_other_member -> {
                    if (findViewById<RadioButton>(R.id.rb_other_member).isChecked) {
                        getViewModel().consultFamilyResponse.mentalHistory = "4" // 其他
                        // 弹出输入框让用户自己填写
                        showMentalHistoryInput()
                    }
                }
            }
        }

        // 提交按钮
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // Taps that ClickGuard reports as too fast are dropped, which keeps a double tap from
            // sending two submissions.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            // Nothing is sent until all nine required codes are present. On failure, validateForm
            // has already shown the prompt for the first missing answer.
            if (validateForm()) {
                showLoading()
                // The loading indicator shown above stays up until the view model publishes to
                // result, which observeData handles.
                getViewModel().submitBasicInfo()
            }
        }
    }

    /**
     * Observes the submit result, tied to this activity's lifecycle. Each emission first hides the
     * loading indicator that the submit click showed.
     */
    override fun observeData() {
        // 提交基本信息
        getViewModel().result.observe(this) {
            dismissLoading()
            // On success the evaluation screen is started and this one finishes, so going back
            // skips the family form.
            if (it.isSuccess) {
                ConsultEvaluationActivity.start(this)
                finish()
            } else {
                // On failure the user stays on the form with all answers kept and can submit
                // again.
                showToast(it.errorMsg)
            }
        }
    }
}
