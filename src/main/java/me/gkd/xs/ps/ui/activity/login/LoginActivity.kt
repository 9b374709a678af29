/*
 * Runs the login screen: it picks a header banner, goes straight to the main screen when a login
 * is cached, and otherwise lets the user sign in by ID card, passport or phone through a dialog.
 * Dialog input passes validateInput and checkPassword, then the credentials are kept in fields and
 * sent through the user view model, whose results arrive in observeData. A successful result is
 * decoded, parsed and saved, then opens the main or activation screen. A role list instead opens a
 * picker that resends the stored credentials with the chosen role. A version request is made at
 * start and repeated while no version data is cached.
 */
package me.gkd.xs.ps.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.activity_login.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.view.setStatusBarPadding
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.lunar.LunarCalendar
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.dialog.LoginDialog
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

class LoginActivity : BaseActivity<BaseViewModel>() {

    private val userViewModel : RequestUserViewModel by viewModels()
    private val homeViewModel : RequestHomeViewModel by viewModels()

    /**
     * Only assigned on the not-logged-in path of initView; setListeners must run after it.
     */
    lateinit var loginDialog: LoginDialog

    /**
     * Kept from the last validated attempt so showRoleDialog can resend the same login with a
     * role.
     */
    var account: String = ""

    var password: String = ""

    var accountType: String = ""

    /**
     * These three codes select the validation message and are sent as text, e.g. phoneType 2
     * becomes "2".
     */
    var idCardType: Int = 0

    var passportType: Int = 1

    var phoneType: Int = 2

    private var showDialog : Boolean = false

    /**
     * Indexed by LunarCalendar's todayKeywordIndex, so that index must stay below these 16
     * entries.
     */
    private val iconIds = arrayOf(
        R.mipmap.icon_chunfen,
        R.mipmap.icon_chunjie,
        R.mipmap.icon_chuntian,
        R.mipmap.icon_dongtian,
        R.mipmap.icon_dongzhi,
        R.mipmap.icon_duanwu,
        R.mipmap.icon_guoqing,
        R.mipmap.icon_qingming,
        R.mipmap.icon_qiufen,
        R.mipmap.icon_qiutian,
        R.mipmap.icon_wuyi,
        R.mipmap.icon_xiatian,
        R.mipmap.icon_xiazhi,
        R.mipmap.icon_yuandan,
        R.mipmap.icon_yuanxiao,
        R.mipmap.icon_zhongqiu
    )
    override fun getLayoutId() = R.layout.activity_login
    
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView(savedInstanceState: Bundle?) {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivitiesExceptNewest()
        val logoUrl = AppCache.loginImage
        // A negative index means no keyword applies today, so the cached login image is used
        // instead of a bundled icon.
        val dayIndex = LunarCalendar().todayKeywordIndex
        if (dayIndex >= 0) {
            GlideUtil.loadTopBanner(this, iconIds[LunarCalendar().todayKeywordIndex], iv_set_bg)
        } else {
            GlideUtil.loadTopBanner(this, logoUrl, iv_set_bg)
            // With no cached image, the banner is hidden rather than left empty.
            iv_set_bg.visibility = if (logoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Decided by the cached image alone, so it can show over a holiday icon too.
        iv_top.visibility = if (logoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE

        val login = AppCache.isLoggedIn

        // 已登录则直接进入主界面
        if (login) {
            bg.setStatusBarPadding()
            MainActivity.Navigator.start(this)
            finish()
        } else {
            loginDialog = LoginDialog(this)
            setListeners()
        }
        // Runs on both paths, so the version check also starts when the screen is only passed
        // through.
        requestHomeData()
    }

    private fun requestHomeData() {
        //版本更新
        homeViewModel.requestVersion()
    }

    fun validateInput(type: Int, str: String): Boolean {
        /*
        * 1.身份证校验正则[(^\d{15}$)|(^\d{18}$)|(^\d{17}(\d|X|x)$)]
        * 2.手机号正则[(^1(3\d|4[5-9]|5[0-35-9]|6[567]|7[0-8]|8\d|9[0-35-9])\d{8}$)]
        * 各类型目前只校验是否为空
        * */
        val edIdNumber = """(^\d{15}$)|(^\d{18}$)|(^\d{17}(\d|X|x)$)""".toRegex()
        val edPhone = """(^1(3\d|4[5-9]|5[0-35-9]|6[567]|7[0-8]|8\d|9[0-35-9])\d{8}$)""".toRegex()
        // Stays false for any type other than the three codes, and no toast is shown then.
        var result = false
        when (type) {
            idCardType -> {// 身份证
                // Only emptiness is checked; an account such as "123" passes for every type.
                if (str.isNotEmpty()) {
                    result = true
                } else {
                    showToast(this, getString(R.string.please_enter_the_correct_ID_number))
                }
            }

            passportType -> {// 护照

                if (str.isNotEmpty()) {
                    result = true
                } else {
                    showToast(this, getString(R.string.login_passport_hint))
                }
            }

            phoneType -> {// 手机号码
                if (str.isNotEmpty()) {
                    result = true
                } else {
                    showToast(this, getString(R.string.please_enter_the_correct_phone_number))
                }
            }
        }
        return result
    }

    fun checkPassword(p: String): Boolean {
        var result = true
        // Any non-empty password passes, and a toast explains a failure.
        if (p.isEmpty()) {
            showToast(this, getString(R.string.hinit_password))
            result = false
        }
        return result
    }

    fun setListeners() {
        ll_login_id_card.setOnClickListener {
            loginDialog.setLoginType(idCardType)
            loginDialog.show()
        }
        ll_login_passport.setOnClickListener {
            loginDialog.setLoginType(passportType)
            loginDialog.show()
        }
        ll_login_phone.setOnClickListener {
            loginDialog.setLoginType(phoneType)
            loginDialog.show()
        }

        loginDialog.setListener(object : LoginDialog.LoginListener {
            override fun onLogin(phone: String?, pwd: String?, loginType: Int) {
                // Null fields from the dialog become empty strings, so the checks below show a
                // toast instead of failing.
                val account = phone.orEmpty(); val password = pwd.orEmpty()
                // 如果还没有获取版本号则请求
                if (AppCache.versionBean == null) {
                    requestHomeData()
                }
                //先判断再校验密码规则
                //再判断是哪个登录进行哪个逻辑处理
                if (loginType == idCardType) {
                    // Because of &&, the password toast only appears once the account has passed,
                    // so the user sees one message at a time.
                    if (validateInput(idCardType, account) && checkPassword(password)) {
                        //用户登录
                        this@LoginActivity.account = account
                        this@LoginActivity.password = password
                        this@LoginActivity.accountType = idCardType.toString()
                        showLoading()
                        userViewModel.userLogin(account, password, idCardType.toString())
                    }
                } else if (loginType == passportType) {
                    if (validateInput(passportType, account) && checkPassword(password)) {
                        //用户登录
                        this@LoginActivity.account = account
                        this@LoginActivity.password = password
                        this@LoginActivity.accountType = passportType.toString()
                        showLoading()
                        userViewModel.userLogin(account, password, passportType.toString())
                    }
                } else if (loginType == phoneType) {
                    if (validateInput(phoneType, account) && checkPassword(password)) {
                        //用户登录
                        this@LoginActivity.account = account
                        this@LoginActivity.password = password
                        this@LoginActivity.accountType = phoneType.toString()
                        showLoading()
                        userViewModel.userLogin(account, password, phoneType.toString())
                    }
                }
            }
        })

        tv_to_register.setOnClickListener {
            // Opens the registration page in the web activity with a fixed title.
            RegisterWebActivity.start(this,"https://portal.example:8019/File/Regist/login.html", "注册")
        }
    }

    /**
     * Builds the picker from role names in list order, so the chosen position indexes the same
     * role in content.
     */
    fun showRoleDialog(content: ArrayList<LoginResponse.LoginRole>) {
        val contents = content.map { it.roleName }.toTypedArray()
        // Back and outside taps are disabled, so the dialog only closes when the user picks a
        // role.
        val confirmDialog = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asBottomList(getString(R.string.choose_role),
            contents,
            object : OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    // Relies on the fields stored in onLogin, because this call has no dialog
                    // input of its own.
                    userViewModel.userLogin(
                        account,
                        password,
                        accountType,
                        content[position].roleID
                    )
                }
            })
        confirmDialog.show()
    }

    override fun observeData() {
        userViewModel.loginResult.observe(this) {  resultState ->
            dismissLoading()
            // On success, data is taken as non-null; a null would throw at the !! below.
            if (resultState.isSuccess == true) {
                // The raw result goes through DataUtils.decode first; Gson reads the parsed
                // string.
                val dataString = DataUtils.decode(resultState.data!!)
                Log.e("http","登录成功：$dataString")
                val loginResponseBean = Gson().fromJson(dataString, LoginResponse.LoginResponseBean::class.java)
                // 用户状态为2时才进入主界面，否则进入激活信息界面
                if (loginResponseBean.userActive != "2") {
                    // The decoded string is passed on whole, so the activation screen receives
                    // every field, not only the parsed bean.
                    ActivateInfoActivity.start(this, dataString)
                    // 保存用户信息，但登录状态仍为未登录
                    AppCache.saveUser(loginResponseBean, false)
                    AppCache.isLoggedIn = false
                } else {
                    MainActivity.Navigator.start(this)
                    // The dialog is only closed on this path, so it stays open behind the
                    // activation screen.
                    loginDialog.dismiss()
                    AppCache.saveUser(loginResponseBean)
                    AppCache.isLoggedIn = true
                    // Publishing to the shared view model lets other screens react to the new user
                    // without reading the cache.
                    appViewModel.userInfo.value = loginResponseBean
                }
                // 版本号源为空时重新请求
                if (AppCache.versionBean == null) {
                    requestHomeData()
                }
            } else {
                // Any failure also clears the cached login flag.
                showToast(this,resultState.errorMsg)
                AppCache.isLoggedIn = false
            }
        }

        userViewModel.loginRoles.observe(this) { resultState ->
            dismissLoading()
            // A failed role request only removes the loading indicator, with no message.
            if (resultState.isSuccess) {
                showRoleDialog(resultState.listData)
            }
        }

        // Hands version results to ResultObserver, which stores them in AppCache.
        homeViewModel.versionResult.observe(this, ResultObserver(this))
    }

    override fun onResume() {
        super.onResume()

        // Re-applied on every resume, so the transparent status bar returns after another screen
        // has changed it.
        ImmersionBar.with(this)
            .titleBar(R.id.bg)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .init()
    }

    object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
