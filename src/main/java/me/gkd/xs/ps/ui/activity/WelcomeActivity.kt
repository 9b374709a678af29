/*
 * Runs the launch screen: it shows a cached cover image, requests version data, and then either
 * asks for privacy consent or waits one second before routing the user. When consent is given or
 * the timer expires, App.initDCSDKInitConfig runs. A cached login is then replayed through the
 * user view model, and its LiveData result in observeData picks the main screen or the login
 * screen. Each routing path starts the next activity and then finishes this one. The timer is
 * built in initView before it can be started, and onDestroy cancels it.
 */
package me.gkd.xs.ps.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.App
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

class WelcomeActivity : BaseActivity<BaseViewModel>() {
    private val homeViewModel by viewModels<RequestHomeViewModel>()
    private val userViewModel by viewModels<RequestUserViewModel>()
    /**
     * Lateinit because initView builds it; onDestroy checks isInitialized before cancelling so
     * teardown cannot throw on an unbuilt timer.
     */
    private lateinit var countDownTimer: CountDownTimer

    private fun requestVersion() {
        homeViewModel.requestVersion()
    }

    /**
     * Substitutes the app name into the template, then puts a colour span and a clickable span
     * over each fixed range. The indices do not move with the text, so they only hold while the
     * substituted text is at least 75 characters long; setSpan throws on a range past the end.
     */
    private fun setupPrivacyText() {
        val baseContent = getString(R.string.private_dialog_content)
        val appName = getString(R.string.app_name)
        val dialogText = baseContent.replace("心赏", appName)
        privacyText = SpannableStringBuilder(dialogText)

        val policyColor = ForegroundColorSpan(resources.getColor(R.color.baseColor))
        val agreementColor = ForegroundColorSpan(resources.getColor(R.color.baseColor))

        // Character ranges of the policy title (62..68) and the agreement title (69..75) in the dialog text
        privacyText.setSpan(policyColor, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyText.setSpan(agreementColor, 69, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Opens the policy page in WebActivity, titled with the localized policy string.
        privacyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(
                    this@WelcomeActivity,
                    "https://portal.example:8019/File/Html/AppPrivacyPolicy.html",
                    getString(R.string.private_policy),
                    1
                )
            }
        }, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.start(
                    this@WelcomeActivity,
                    "https://portal.example:8019/File/Html/APPUserAgreement.html",
                    getString(R.string.user_agreement),
                    1
                )
            }
        }, 69, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Rebuilt by setupPrivacyText each time the dialog is shown.
     */
    private lateinit var privacyText: SpannableStringBuilder

    private fun showPrivacyDialog() {
        setupPrivacyText()
        // Back presses and outside taps are disabled, so only the two buttons can close the
        // dialog.
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                getString(R.string.private_policy),
                privacyText,
                getString(R.string.disagree),
                getString(R.string.agree),
                {
                    // Consent is saved first, so the next launch skips the dialog and uses the
                    // timer path; this launch goes straight to login without replaying a cached
                    // login.
                    AppCache.instance.setAgreed()
                    App.instance().initDCSDKInitConfig()
                    LoginActivity.Starter.start(this)
                    finish()
                },
                { finish() },
                false,
                R.layout.dialog_remind_text
            ).show()
    }

    /**
     * 初始化倒计时
     */
    private fun initCountDownTimer() {
        // Total time and interval are both 1000 ms, so onTick does nothing and only onFinish
        // matters.
        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                App.instance().initDCSDKInitConfig()

                //已经登录过了  使用登录的user信息登录
                val cache = AppCache.instance
                // Relies on loginInfo being set whenever isLoggedIn is true, since the !! calls
                // throw otherwise. The activity stays open until loginResult arrives.
                if (cache.isLoggedIn){
                    userViewModel.userLogin(cache.loginInfo!!.account, cache.loginInfo!!.pwd, cache.loginInfo!!.typeID)
                }else{
                    //直接进入登录页面
                    LoginActivity.Starter.start(this@WelcomeActivity)
                    finish()
                }
            }

        }
    }


    override fun observeData() {
        userViewModel.loginResult.observe(this) { result ->
            dismissLoading()
            Log.e(
                "http",
                "isSuccess:${result.isSuccess},data:${result.data},errorMsg:${result.errorMsg}"
            )
            // Only a success carries encoded data; a refusal carries the server's message.
            val info = if (!result.isSuccess) null else
                Gson().fromJson(
                    DataUtils.decode(result.data!!),
                    LoginResponse.LoginResponseBean::class.java
                )
            // Both isSuccess and userActive "2" are needed. For example, a success with userActive
            // "1" goes to the login screen just as a failure does.
            if (result.isSuccess && info?.userActive == "2") {
                MainActivity.Navigator.start(this)
                // The decoded bean is cached and pushed to the shared appViewModel so later
                // screens see the same user.
                AppCache.instance.saveUser(info)
                AppCache.instance.setLoggedIn(true)
                appViewModel.userInfo.value = info
                finish()
            } else {
                // Clearing the flag makes the next launch skip the automatic login.
                AppCache.instance.setLoggedIn(false)
                showToast(this, getString(R.string.login_again_remind))
                LoginActivity.Starter.start(this)
                finish()
            }
        }

        // Only a successful result acts here: it drops the cached login and goes to the login
        // screen. A failure leaves the screen open.
        userViewModel.loginRoles.observe(this) { result ->
            // handle login result
            var loginRoles = result.isSuccess
            if (loginRoles) {
                AppCache.instance.setLoggedIn(false)
                LoginActivity.Starter.start(this)
                finish()
            }
        }

        // Only a parsed success is cached; failures are ignored, and routing never waits for this
        // request.
        homeViewModel.versionResult.observe(this) { result ->
            parseState(result, onSuccess = { versionData ->
                Log.e(
                    "http  welcomeActivity",
                    "versionData $versionData ${AppCache.instance.getVersionName(this)}"
                )
                AppCache.instance.saveVersionBean(versionData)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bars are hidden again after returning from another screen.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.removeSupportAllView()
        immersionBar.init()
    }

    override fun onDestroy() {
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The timer must exist before the consent check below may start it.
        initCountDownTimer()
        requestVersion()
        val appCache = AppCache.instance
        val url = appCache.getWelcomeImage()
        val imageView = findViewById<ImageView>(R.id.iv_cover)
        GlideUtil.loadTopBanner(this@WelcomeActivity, url, imageView)
        // An empty or null cached URL hides the cover view.
        findViewById<ImageView>(R.id.iv_cover).visibility =
            if (url.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 检查协议展示状态
        if (!appCache.isAgreed) {
            // Without consent the timer is never started, so the dialog buttons alone decide the
            // next screen.
            showPrivacyDialog()
        } else countDownTimer.start()
    }

}
