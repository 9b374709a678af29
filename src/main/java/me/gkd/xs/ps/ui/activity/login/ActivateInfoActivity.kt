/*
 * Shows a user's activation details on a form, lets them edit the details while not yet approved,
 * and submits them for activation. The user record arrives as JSON in the launching intent and is
 * parsed into loginData, which every editor, the training-unit picker and the submit check then
 * read and change. Status codes "1" and "2" in userActive block editing. A department list is
 * loaded through the view model and fed to OrgCodeActivity, and the chosen unit comes back through
 * AppCache when onResume runs. The submit reply is observed in observeData, which updates the
 * status or, on approval, saves the user and opens MainActivity.
 */
package me.gkd.xs.ps.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.app.weiget.dialog.ActivateDialog
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.mine.ActivationUserRequest
import me.gkd.xs.ps.data.model.bean.mine.GetDeptmentByNodeAppRequest
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel
import java.util.Locale

/**
 * 激活信息填写页面
 */
class ActivateInfoActivity : BaseActivity<BaseViewModel>() {
    
    // ViewModel for data management
    private val viewModel: RequestUserViewModel by viewModels<RequestUserViewModel>()

    // Validation patterns for ID card and phone numbers
    private val idCardRegex = Regex("(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)")
    /**
     * Matches an 11-character string whose first digit is 1 and second digit is 3 to 9, e.g.
     * "13812345678". The ID pattern above accepts 15 digits, 18 digits, or 17 digits followed by a
     * digit, X or x.
     */
    private val phoneRegex = Regex("(^[1][3-9]\\d{9}$)")
    
    // User data for activation
    private lateinit var loginData: LoginResponse.LoginResponseBean
    /**
     * Holds the userID exactly as it was received. The student-ID editor can overwrite
     * loginData.userID, so both the old and the current value go into the activation request.
     */
    private lateinit var oldUserID: String
    /**
     * Filled by the departments observer, even when the server returns an empty list. The
     * training-unit click handler reloads the list whenever it is still empty.
     */
    private var deptList = ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>()
    
    // UI state
    lateinit var activateDialog: ActivateDialog
    /**
     * Becomes true only when the training-unit row is tapped. It keeps the initial department
     * preload from opening the picker. It also keeps onResume from applying a cached unit before
     * the user has asked to choose one.
     */
    private var waitingForDept = false

    companion object {
        /**
         * Start activity with user data
         */
        fun start(context: Context, data: String) {
            val intent = Intent(context, ActivateInfoActivity::class.java)
            // The extra key must match the one read in getUserData2.
            intent.putExtra("userData", data)
            context.startActivity(intent)
        }

        /**
         * Extract user data from intent with fallback
         */
        fun getUserData2(intent: Intent): String {
            // Returns an empty string when the extra is absent.
            return intent.getStringExtra("userData") ?: ""
        }
    }

    /**
     * Set layout resource
     */
    override fun getLayoutId(): Int = R.layout.activity_activate_info


    /**
     * Observe ViewModel state
     */
    override fun observeData() {
        // Activation result observation
        viewModel.activationResult.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess){
                // The payload passes through DataUtils.decode before Gson parses it as a
                // LoginResponseBean.
                val dataString = DataUtils.decode(result.data!!)

                val userInfo = Gson().fromJson(dataString, LoginResponse.LoginResponseBean::class.java)

                // Copying the new status into loginData makes the click handlers and
                // checkInputComplete react to it. After a "1", for example, every editor shows the
                // review dialog instead of an input popup.
                loginData.userActive = userInfo.userActive

                // Only "1" and "2" are handled here; any other status leaves the screen as it is.
                when (userInfo.userActive) {
                    "1" -> {
                        // Status "1" keeps the user on this page behind the review dialog, whose
                        // confirm finishes the activity.
                        activateDialog.show()
                        findViewById<android.widget.TextView>(R.id.tv_submit).setText(getString(R.string.under_review))
                        findViewById<android.widget.TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.corners3_shape_default)
                    }
                    "2" -> {
                        findViewById<android.widget.TextView>(R.id.tv_submit).setText(getString(R.string.verified))
                        findViewById<android.widget.TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.corners3_shape_default)

                        // 如果用户信息中没有token，复用已保存的token
                        if (userInfo.token.isNullOrEmpty()) {
                            val cachedUser = AppCache.instance.getUser()!!
                            userInfo.token = cachedUser.token
                        }

                        if (userInfo.bannerAndType.isNullOrEmpty()) {
                            val cachedUser = AppCache.instance.getUser()!!
                            userInfo.bannerAndType = cachedUser.bannerAndType
                        }

                        // The new activity is created only after this main-thread callback
                        // returns, so the saves below happen before MainActivity starts.
                        MainActivity.Navigator.start(this@ActivateInfoActivity)
                        AppCache.instance.setLoggedIn(true)


                        AppCache.instance.saveUser(userInfo)

                        // Publishing to the shared appViewModel lets other screens that observe
                        // userInfo pick up the approved user.
                        appViewModel.userInfo.value = userInfo
                    }
                }

            }else{
                showToast(this, result.errorMsg)
            }


        }
        
        // Departments result observation
        viewModel.departments.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                // The list is stored before the empty check. An empty result therefore leaves
                // deptList empty, and the next tap on the training unit requests it again.
                deptList = result.data!!
                // 检查数据是否有效
                if (result.data!!.isEmpty()) {
                    showToast(this, getString(R.string.department_list_is_empty))
                    return@observe
                }
                
                // The load started in initInfoViews arrives with waitingForDept false and only
                // fills deptList. A load started by a tap opens the picker at once.
                if (waitingForDept) {
                    OrgCodeActivity.start(this@ActivateInfoActivity, deptList)
                }
            }else{
                // On failure waitingForDept stays true, so a later tap retries the load.
                showToast(this, result.errorMsg)

            }
        }


    }

    /**
     * Clean up resources
     */
    override fun onDestroy() {
        // Clear cached training unit
        AppCache.instance.saveTrainUnit(GetDeptmentByNodeAppRequest.ResponseDataBean())
        // Replaces the cached training unit with an empty bean, so a selection made on this screen
        // is not left in AppCache after it closes.
        super.onDestroy()
    }

    /**
     * Handle result - refresh training unit data when returning from department selection
     */
    override fun onResume() {
        // onResume also runs on first start and after any dialog or activity returns. The
        // waitingForDept check limits this update to returns after the picker has been opened from
        // the training-unit row.
        val resultBean = AppCache.instance.getTrainUnit()
        if (resultBean != null && waitingForDept) {

            val row = findViewById<View>(R.id.include_training_unit)
                setInfoRow(
                    row.findViewById<TextView>(R.id.tv_name),
                    R.string.company,
                    row.findViewById<TextView>(R.id.tv_info),
                    resultBean.deptName,
                    row.findViewById<ImageView>(R.id.iv_logo)
                )
                row.findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE

            // The chosen unit's ID and name go into loginData, where checkInputComplete requires
            // deptID and the submit request sends it.
            loginData.deptID=resultBean.deptID
            loginData.deptIDName=resultBean.deptName



        }
        super.onResume()

    }


    /**
     * Initialize content - setup views and listeners
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Setup immersion bar
        ImmersionBar.with(this) // 沉浸式状态栏
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        // initInfoViews assigns loginData, oldUserID and activateDialog, which are lateinit fields
        // that the click handlers read.
        initInfoViews()
        initClickListeners()
    }

    /**
     * Initialize and populate user info display
     */
    private fun initInfoViews() {
        // The dialog's confirm closes the whole activity, then dismisses the dialog.
        activateDialog = ActivateDialog(this)
        activateDialog.setListener(object : ActivateDialog.ActivateListener {
            override fun onConfirm() {
                finish()
                activateDialog.dismiss()
            }
        })


        // The intent extra must be JSON for a LoginResponseBean.
        val userDataJson: LoginResponse.LoginResponseBean = Gson().fromJson(getUserData2(intent), LoginResponse.LoginResponseBean::class.java)

        loginData=userDataJson

        // Captured before any editor can change userID.
        oldUserID=userDataJson.userID
        /**
         * 0.未认证,1审核中,2审核通过
         */
        viewModel.loadDepartments(loginData.userID)

        val locale: Locale = LanguageUtils.getAppContextLanguage()
        val language = locale.language
        // Matches any locale whose language code begins with "zh", regardless of region.
        val isChineseSystem = language.startsWith("zh")

        if (isChineseSystem){
            // The Chinese tip counts the next attempt, so activeTimes 1 shows 第2次.
            findViewById<TextView>(R.id.tv_tips).text ="*审核未通过，请进行第${userDataJson.activeTimes.toInt() + 1}次激活"
        }else{
            findViewById<TextView>(R.id.tv_tips).text ="*Please reactivate"
        }

        // The tip shows only after at least one earlier activation while the status is still "0".
        // INVISIBLE keeps its space in the layout.
        findViewById<TextView>(R.id.tv_tips).visibility = if (userDataJson.activeTimes.toInt() >= 1 && userDataJson.userActive == "0") View.VISIBLE else View.INVISIBLE

        // "0" gets the active button text and colour. "1" and "2" get the grey style, and "1" also
        // opens the review dialog. Any other value keeps the layout's defaults.
        when (userDataJson.userActive) {
            "0" -> {//未认证
                findViewById<android.widget.TextView>(R.id.tv_submit).text=getString(R.string.confirm_activation)
                findViewById<android.widget.TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.corners3_shape_00c7c7)

            }
            "1" -> {//审核中
                findViewById<android.widget.TextView>(R.id.tv_submit).text=getString(R.string.under_review)


                findViewById<android.widget.TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.corners3_shape_default)

                activateDialog.show()


            }
            "2" -> {//审核通过
                findViewById<android.widget.TextView>(R.id.tv_submit).text=getString(R.string.verified)

                findViewById<android.widget.TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.corners3_shape_default)
            }
        }






        // Real name info
        val includeRealName = findViewById<View>(R.id.include_real_name)
        // Each info row is an included layout with tv_name, tv_info, iv_logo and iv_right.
        // setInfoRow fills the text and hides the logo, and the arrow is made invisible here.
        setInfoRow(
            includeRealName.findViewById<TextView>(R.id.tv_name),
            R.string.name,
            includeRealName.findViewById<TextView>(R.id.tv_info),
            userDataJson.realName,
            includeRealName.findViewById<ImageView>(R.id.iv_logo)
        )
        includeRealName.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE

        // Phone info
        val includePhone = findViewById<View>(R.id.include_contact_phone)
        setInfoRow(
            includePhone.findViewById<TextView>(R.id.tv_name),
            R.string.telphone,
            includePhone.findViewById<TextView>(R.id.tv_info),
            userDataJson.phone,
            includePhone.findViewById<ImageView>(R.id.iv_logo)
        )
        includePhone.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE

        // ID info
        val includeId = findViewById<View>(R.id.include_idcard_number)
        setInfoRow(
            includeId.findViewById<TextView>(R.id.tv_name),
            R.string.id_numben,
            includeId.findViewById<TextView>(R.id.tv_info),
            userDataJson.IDCard,
            includeId.findViewById<ImageView>(R.id.iv_logo)
        )
        includeId.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE

        // Training unit info
        val includeTrainUnit = findViewById<View>(R.id.include_training_unit)
        // An empty department name shows the R.string.nothing text instead of a blank value.
        setInfoRow(
            includeTrainUnit.findViewById<TextView>(R.id.tv_name),
            R.string.company,
            includeTrainUnit.findViewById<TextView>(R.id.tv_info),
            if (userDataJson.deptIDName.equals("")) includeTrainUnit.resources.getString(R.string.nothing) else userDataJson.deptIDName,
            includeTrainUnit.findViewById<ImageView>(R.id.iv_logo)
        )
        includeTrainUnit.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE

        // Student ID info
        val includeStudentId = findViewById<View>(R.id.include_student_id)
        setInfoRow(
            includeStudentId.findViewById<TextView>(R.id.tv_name),
            R.string.student_id,
            includeStudentId.findViewById<TextView>(R.id.tv_info),
            userDataJson.userID,
            includeStudentId.findViewById<ImageView>(R.id.iv_logo)
        )
        includeStudentId.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE

        // Email info
        val includeEmail = findViewById<View>(R.id.include_email)
        setInfoRow(
            includeEmail.findViewById<TextView>(R.id.tv_name),
            R.string.email,
            includeEmail.findViewById<TextView>(R.id.tv_info),
            userDataJson.email,
            includeEmail.findViewById<ImageView>(R.id.iv_logo)
        )
        includeEmail.findViewById<ImageView>(me.gkd.xs.ps.R.id.iv_right).visibility = View.INVISIBLE


    }

    /**
     * Setup all click listeners
     */
    private fun initClickListeners() {
        // Real name editor
        val includeRealName = findViewById<View>(me.gkd.xs.ps.R.id.include_real_name)
        // Every editor first checks the status: "2" shows a toast, "1" shows the review dialog,
        // and any other value opens the input popup. Edits only change loginData and the row text;
        // nothing is sent until submit.
        includeRealName.setOnClickListener { v ->
            // 获取用户状态
            val userActive = loginData.userActive
            

            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            

            // 只有在未认证状态下才能编辑
            XPopup.Builder(this).asInputConfirm(
                getString(R.string.name),
                "",
                loginData.realName,
                "",
                OnInputConfirmListener { text: String ->
                    if (text.isNotEmpty()) {
                        // v is the tapped row, so this finds that row's own value view.
                        val info = v.findViewById<TextView>(me.gkd.xs.ps.R.id.tv_info)
                        info.text = text
                        loginData.realName = text
                    } else {
                        PromptHelper.instance.showToast(getString(R.string.content_cannot_empty))
                    }
                }).show()
        }

        // Student ID editor
        val includeStudentId = findViewById<View>(R.id.include_student_id)
        includeStudentId.setOnClickListener { v ->
            // 获取用户状态
            val userActive = loginData.userActive
            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            
            // This popup has a fixed Chinese title and no prefilled value, and empty input is
            // ignored without a message.
            XPopup.Builder(this).asInputConfirm(
                "请输入学号",
                "",
                OnInputConfirmListener { text: String ->
                    if (text.isNotEmpty()) {
                        val info = v.findViewById<TextView>(me.gkd.xs.ps.R.id.tv_info)
                        info.text = text
                        // Changes only the current userID; oldUserID keeps the original for the
                        // request.
                        loginData.userID = text
                    }
                }).show()
        }

        // Training unit
        val includeTrainUnit = findViewById<View>(me.gkd.xs.ps.R.id.include_training_unit)
        includeTrainUnit.setOnClickListener {
            // ClickGuard drops rapid repeat taps so the picker is not opened twice.
            if (ClickGuard.isFastClick()) return@setOnClickListener

            // 获取用户状态
            val userActive = loginData.userActive
            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            
            // Set before loading so the departments observer knows to open the picker when the
            // list arrives.
            waitingForDept = true
            if (deptList.isEmpty()) {
                showLoading()
                viewModel.loadDepartments(loginData.userID)
            } else {
                // With a list already loaded, the picker opens without a network call.
                OrgCodeActivity.start(this@ActivateInfoActivity, deptList)
            }
        }

        // ID card editor
        val includeIdCard = findViewById<View>(me.gkd.xs.ps.R.id.include_idcard_number)
        includeIdCard.setOnClickListener { v ->
            // 获取用户状态
            val userActive = loginData.userActive
            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            
            // Any non-empty text is accepted, and empty text is ignored without a message. The ID
            // pattern declared above is not applied here.
            XPopup.Builder(this).asInputConfirm(
                getString(R.string.id_numben),
                "",
                loginData.IDCard,
                "",
                OnInputConfirmListener { text: String ->
                    if (text.isNotEmpty()) {
                        if (text.isNotEmpty()) {
                            val info = v.findViewById<TextView>(me.gkd.xs.ps.R.id.tv_info)
                            info.text = text
                            loginData.IDCard = text
                        } else {
                            showToast(this, getString(R.string.please_enter_the_correct_ID_number))
                        }
                    }
                }).show()
        }

        // Phone editor
        val includePhone = findViewById<View>(me.gkd.xs.ps.R.id.include_contact_phone)
        includePhone.setOnClickListener { v ->
            // 获取用户状态
            val userActive = loginData.userActive
            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            
            // Empty input shows the phone-number toast. Non-empty text is stored as typed, without
            // matching the phone pattern.
            XPopup.Builder(this).asInputConfirm(
                getString(R.string.telphone),
                "",
                loginData.phone,
                "",
                OnInputConfirmListener { text: String ->
                    if (text.isNotEmpty()) {
                        val info = v.findViewById<TextView>(me.gkd.xs.ps.R.id.tv_info)
                        info.text = text
                        loginData.phone = text
                    } else {
                        showToast(this, getString(R.string.please_enter_the_correct_phone_number))
                    }
                }).show()
        }

        // Email editor
        val includeEmail = findViewById<View>(me.gkd.xs.ps.R.id.include_email)
        includeEmail.setOnClickListener { v ->
            // 获取用户状态
            val userActive = loginData.userActive
            
            // 检查用户状态
            when (userActive) {
                "2" -> { // 审核通过
                    showToast(this, getString(R.string.verified))
                    return@setOnClickListener
                }
                "1" -> { // 审核中
                    activateDialog.show()
                    return@setOnClickListener
                }
            }
            
            // Empty input is ignored without a message.
            XPopup.Builder(this).asInputConfirm(
                getString(R.string.email),
                "",
                loginData.email,
                "",
                OnInputConfirmListener { text: String ->
                    if (text.isNotEmpty()) {
                        val info = v.findViewById<TextView>(me.gkd.xs.ps.R.id.tv_info)
                        info.text = text
                        loginData.email = text
                    }
                }).show()
        }

        // Submit button
        findViewById<android.widget.TextView>(me.gkd.xs.ps.R.id.tv_submit).setOnClickListener {
            // The request fields follow this order: original userID, current userID, deptID, name,
            // phone, email and ID card. The reply reaches the activationResult observer, which
            // dismisses the loading view.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (checkInputComplete()) {
                showLoading()
                viewModel.activateUser(
                    ActivationUserRequest(
                        oldUserID,
                        loginData.userID,
                        loginData.deptID,
                        loginData.realName,
                        loginData.phone,
                        loginData.email,
                        loginData.IDCard
                    )
                )
            }
        }
    }

    /**
     * Helper method to set info row content
     */
    private fun setInfoRow(
        tvName: android.widget.TextView,
        tvNameString:Int,
        tvInfo: android.widget.TextView,
        tvInfoContent: String,
        icLogo: android.widget.ImageView,
    ) {
        // The label comes from a string resource and the value is used as given. GONE removes the
        // logo's space from the row.
        tvName.text = getString(tvNameString)
        tvInfo.text = tvInfoContent
        icLogo.visibility = View.GONE
    }

    /**
     * 检查输入信息是否完整
     * @return 如果所有必填字段都已填写返回true，否则返回false
     */
    private fun checkInputComplete(): Boolean {
        // 获取用户状态
        val userActive = loginData.userActive

        
        // 检查用户状态
        when (userActive) {
            "2" -> { // 审核通过
                // The status is checked again here, so submitting while approved or under review
                // sends nothing.
                showToast(this, getString(R.string.verified))
                return false
            }
            "1" -> { // 审核中
                activateDialog.show()
                return false
            }
        }
        

        // 检查姓名
        if (loginData.realName.isEmpty()) {
            // The fields are checked in this order: name, userID, deptID, ID card, phone, email.
            // The first empty one shows its toast and stops the check. For example, a filled name
            // and userID with no unit shows input_training_unit and returns false. Only emptiness
            // is checked, not format.
            showToast(this, getString(R.string.input_name))
            return false
        }

        
        // 检查学号
        if (loginData.userID.isEmpty()) {
            showToast(this, getString(R.string.login_passport_hint))
            return false
        }
        
        // 检查培训单位
        if (loginData.deptID.isEmpty()) {
            // deptID is set only by choosing a unit in the picker (applied in onResume) or by the
            // incoming data.
            showToast(this, getString(R.string.input_training_unit))
            return false
        }
        
        // 检查身份证号
        if (loginData.IDCard.isEmpty()) {
            showToast(this, getString(R.string.please_enter_the_correct_ID_number))
            return false
        }
        
        // 检查手机号
        if (loginData.phone.isEmpty()) {
            showToast(this, getString(R.string.please_enter_the_correct_phone_number))
            return false
        }
        
        // 检查邮箱
        if (loginData.email.isEmpty()) {
            // Reaching the end means every field is non-empty and the status is neither "1" nor
            // "2".
            showToast(this, getString(R.string.input_email))
            return false
        }


        
        // 所有必填字段都已填写
        return true
    }
}
