/*
 * Drives the account screens under Robolectric: start-up with a stored login, sign-up through the
 * web page's JavaScript bridge, activation, SMS password reset, logout and the version check. Each
 * test launches real activities and presses views found by id or by visible text. It then reads
 * the intent the screen started through its shadow and asserts on that screen, on toasts and
 * dialogs, and on the AppCache session. Students that must be new are first signed up on the
 * portal over HTTP with random numbers, while other tests use seeded accounts. The @Before hook
 * calls forgetLastClick, so no click recorded in one test carries into the next.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.H5JsBridge
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.WelcomeActivity
import me.gkd.xs.ps.ui.activity.login.ActivateInfoActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.ui.activity.login.OrgCodeActivity
import me.gkd.xs.ps.ui.activity.login.RegisterWebActivity
import me.gkd.xs.ps.ui.activity.login.SMSVerificationActivity
import me.gkd.xs.ps.ui.activity.mine.UpdateUserPwdActivity
import me.gkd.xs.ps.ui.activity.mine.VersionInfoActivity
import me.gkd.xs.ps.app.weiget.dialog.ActivateDialog
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /** A student the web portal has just signed up (new for each test): phone, first password, name. */
    private class Signup(val phone: String, val password: String, val name: String, val pageData: String)

    /** What the sign-up page does on the portal: posts its form and gets the data it hands to the app. */
    private fun signUpOnPortal(name: String = "赵六"): Signup {
        /**
         * The value of Backend.server is discarded; only the access is wanted, and it comes before
         * xs.api.url is read for the request below.
         */
        Backend.server
        /**
         * Eleven digits: the 137 prefix and eight random ones, such as 13704918263, so repeated
         * runs rarely sign up the same number twice.
         */
        val phone = "137" + (1..8).map { Random.nextInt(10) }.joinToString("")
        /**
         * Eighteen characters: a fixed fourteen-digit prefix and four random digits. The last six
         * become the first password, so a tail of 1234 gives 011234; the refused-login test relies
         * on the same rule for the seeded student.
         */
        val card = "11010120050101" + (1..4).map { Random.nextInt(10) }.joinToString("")
        /**
         * UserID is R followed by the phone, and the activation test expects exactly that text on
         * the next screen.
         */
        val form = """{"UserID":"R$phone","RealName":"$name","Phone":"$phone","IDCard":"$card"}"""
        val call = Request.Builder().url(System.getProperty("xs.api.url") + "/File/Regist/Register")
            .post(RequestBody.create(MediaType.parse("application/json"), form)).build()
        /**
         * The call is synchronous and its body is parsed as JSON. Code 0 is the only reply
         * accepted; for any other code the whole reply becomes the failure message.
         */
        val reply = JsonParser.parseString(OkHttpClient().newCall(call).execute().body()!!.string()).asJsonObject
        assertEquals(reply.toString(), 0, reply["Code"].asInt)
        /**
         * Data is kept as JSON text rather than parsed, because the bridge's getUserData takes the
         * same string the page would pass.
         */
        return Signup(phone, card.takeLast(6), name, reply["Data"].toString())
    }

    /**
     * Asserts nothing about the outcome. Callers follow the next started screen or read the toast,
     * which is why the login activity is returned after idle(1500).
     */
    private fun logIn(phone: String, password: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.ll_login_phone).performClick()
        login.loginDialog.findViewById<EditText>(R.id.et_input_account).setText(phone)
        login.loginDialog.findViewById<EditText>(R.id.et_input_pwd).setText(password)
        login.loginDialog.findViewById<View>(R.id.button_login).performClick()
        idle(1500)
        return login
    }

    /** Like [follow], but keeps the controller so the test can bring the screen back to the front. */
    private fun <T : Activity> followKept(from: Activity, type: Class<T>): ActivityController<T> {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second follow from
        // the same activity sees the next start, not this one.
        val next = shadowOf(from).nextStartedActivity
        assertNotNull("${from.javaClass.simpleName} started nothing", next)
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().also { idle() }
    }

    /**
     * Returns null when nothing was started. Like the follow helpers, it consumes the intent it
     * reads, so it also serves as a check that a screen went nowhere.
     */
    private fun nextScreen(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    /** Taps the row/tab/list item that shows [text] (the nearest clickable parent of the text). */
    private fun tap(root: View, text: String) {
        // For example, a label inside a list row whose layout holds the listener: the loop climbs
        // from the label to the row and clicks the row. If no ancestor has a listener, the walk
        // ends at null and the !! throws.
        var view: View? = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", view)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle(600)
    }

    /** Opens the Mine tab and scrolls its list to the end, where "about" and "log out" are. */
    private fun mineTab(main: MainActivity) {
        tap(main.window.decorView, main.getString(R.string.mine))
        val list = main.findViewById<RecyclerView>(R.id.other_recyclerview)
        // Scrolling to index itemCount - 1 lays out the bottom rows, which a text lookup can only
        // find once they exist as views.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
    }

    private fun confirmInput(text: String) {
        // Takes the dialog now shown, fills its et_input field and presses its confirm button; it
        // fails when no dialog is showing.
        val dialog = shownDialog()!!.window!!.decorView
        dialog.findViewById<EditText>(R.id.et_input).setText(text)
        click(dialog, "确定")
    }

    /**
     * Overwrites versionName in the shadow package manager. The About screen then shows it with a
     * V prefix, and whether a newer version is offered depends on it.
     */
    private fun installedVersion(name: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = name
    }

    @Before
    fun freshClickGuard() = forgetLastClick()

    // A1 ---------------------------------------------------------------------------------------

    @Test
    fun storedLoginLogsInAgainAtStart() {
        // signIn leaves a stored login behind, and the start screen is expected to use it without
        // any input. nextScreen is read only after idle(2500) has run.
        signIn("13800000001")
        val welcome = launch(WelcomeActivity::class.java)
        idle(2500)
        assertEquals(MainActivity::class.java.name, nextScreen(welcome))
        assertTrue(AppCache.isLoggedIn)
        assertEquals("张三", AppCache.user!!.realName)
    }

    @Test
    fun storedLoginNotTakenAtStartGoesBackToLogin() {
        // the password was changed on another device since
        signIn("13800000001")
        // Copies the stored login with a different password, so the start screen sends credentials
        // the server is expected to refuse.
        AppCache.loginInfo = AppCache.loginInfo!!.copy(pwd = "Old12345")
        var welcome = launch(WelcomeActivity::class.java)
        idle(2500)
        assertEquals(LoginActivity::class.java.name, nextScreen(welcome))
        assertEquals(welcome.getString(R.string.login_again_remind), toast())
        assertFalse(AppCache.isLoggedIn)
        // an account with two roles is asked which one at the login screen
        signIn("13900000002", roleName = "咨询师")
        // This account's stored login is for one of two roles. The start screen still ends at
        // login and leaves the session empty.
        welcome = launch(WelcomeActivity::class.java)
        idle(2500)
        assertEquals(LoginActivity::class.java.name, nextScreen(welcome))
        assertFalse(AppCache.isLoggedIn)
    }

    // A3 ---------------------------------------------------------------------------------------

    private fun registerPage(): Pair<RegisterWebActivity, H5JsBridge> {
        // tv_to_register opens the web sign-up screen, whose WebView is the first child of
        // webcontent. The bridge is the object registered under the JavaScript name android, so
        // calls on it stand in for the page's script.
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_to_register).performClick()
        val web = follow(login, RegisterWebActivity::class.java)
        val page = web.findViewById<LinearLayout>(R.id.webcontent).getChildAt(0) as WebView
        return web to shadowOf(page).getJavascriptInterface("android") as H5JsBridge
    }

    @Test
    fun signUpOnTheWebPageLogsTheNewStudentInForActivation() {
        val (web, bridge) = registerPage()
        assertEquals("注册", web.findViewById<TextView>(R.id.tv_re_title).text.toString())
        val user = JsonParser.parseString(bridge.getUserinfo()).asJsonObject
        // Before anyone logs in, the bridge hands the page an empty Authorization value.
        assertEquals("", user["Authorization"].asString)
        val signup = signUpOnPortal("赵六")
        // Passes the portal's Data as the page would once its form is posted. The screen then logs
        // the student in and opens activation.
        bridge.getUserData(signup.pageData)
        idle(1500)
        val activate = follow(web, ActivateInfoActivity::class.java)
        assertTrue(texts(activate.window.decorView).containsAll(listOf("赵六", signup.phone, "R" + signup.phone)))
        assertEquals(activate.getString(R.string.confirm_activation), activate.findViewById<TextView>(R.id.tv_submit).text.toString())
    }

    @Test
    fun webPageBackClosesItAndARefusedLoginShowsTheServerMessage() {
        var (web, bridge) = registerPage()
        // With back set to back, the page only closes: the activity finishes and starts nothing.
        bridge.getUserData("""{"UserInfo":{"phone":"13800000001","IDCard":"110101200305011234"},"back":"back"}""")
        idle(1500)
        assertTrue(web.isFinishing)
        assertNull(nextScreen(web))
        // The first page has finished, so a fresh one is opened and both variables are reassigned.
        registerPage().let { web = it.first; bridge = it.second }
        // the seeded student changed the first password (last six of the ID card) long ago
        bridge.getUserData("""{"UserInfo":{"phone":"13800000001","IDCard":"110101200305011234"},"back":""}""")
        idle(1500)
        assertEquals("账号或密码错误", toast())
        assertNull(nextScreen(web))
        assertFalse(AppCache.isLoggedIn)
    }

    // A4 ---------------------------------------------------------------------------------------

    /** A freshly signed-up student logged in at the login screen, which sends them to activation. */
    private fun activationScreen(signup: Signup): ActivityController<ActivateInfoActivity> =
        followKept(logIn(signup.phone, signup.password), ActivateInfoActivity::class.java)

    /** Picks 阳光大学 / 心理学院 / 心理学2101班 in the department tree and comes back to the form. */
    private fun chooseUnit(form: ActivityController<ActivateInfoActivity>) {
        // Each OrgCodeActivity level is expected to start the next level and finish itself when a
        // row is tapped. The third level, a class, starts nothing, which the check after the loop
        // confirms.
        form.get().findViewById<View>(R.id.include_training_unit).performClick()
        idle(600)
        var from: Activity = form.get()
        for (name in listOf("阳光大学", "心理学院", "心理学2101班")) {
            val level = follow(from, OrgCodeActivity::class.java)
            tap(level.window.decorView, name)
            assertTrue(level.isFinishing)
            from = level
        }
        assertNull(nextScreen(from))
        // Pausing and resuming the kept controller brings the form back to the front; after that,
        // the chosen unit is expected among its texts.
        form.pause().resume()
        idle()
    }

    @Test
    fun activationWithTheChosenUnitOpensMain() {
        val signup = signUpOnPortal("钱七")
        val form = activationScreen(signup)
        chooseUnit(form)
        val activity = form.get()
        assertTrue(texts(activity.window.decorView).contains("心理学2101班"))
        activity.findViewById<View>(R.id.include_email).performClick()
        confirmInput("qianqi@school.example")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        idle(1500)
        follow(activity, MainActivity::class.java)
        assertTrue(AppCache.isLoggedIn)
        assertEquals("2", AppCache.user!!.userActive)
        assertEquals("心理学2101班", AppCache.user!!.deptIDName)
        assertEquals("qianqi@school.example", AppCache.user!!.email)
    }

    @Test
    fun activationNeedsAUnitAndAChangedNameGoesToReview() {
        val signup = signUpOnPortal("孙八")
        val form = activationScreen(signup)
        val activity = form.get()
        // Submitting before a unit is chosen only shows the input_training_unit toast.
        activity.findViewById<View>(R.id.tv_submit).performClick()
        idle(600)
        assertEquals(activity.getString(R.string.input_training_unit), toast())
        chooseUnit(form)
        activity.findViewById<View>(R.id.include_email).performClick()
        confirmInput("sunba@school.example")
        // Changing the real name as well turns the submission into a review. An ActivateDialog
        // shows, the button reads under_review, no screen opens, and the session stays empty.
        activity.findViewById<View>(R.id.include_real_name).performClick()
        confirmInput("孙小八")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        idle(1500)
        assertTrue(shownDialog() is ActivateDialog)
        assertEquals(activity.getString(R.string.under_review), activity.findViewById<TextView>(R.id.tv_submit).text.toString())
        assertNull(nextScreen(activity))
        assertFalse(AppCache.isLoggedIn)
    }

    // A5 ---------------------------------------------------------------------------------------

    private fun smsScreen(): SMSVerificationActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.ll_login_phone).performClick()
        // The forgotten-password link is inside the phone login dialog, not on the login screen
        // itself.
        login.loginDialog.findViewById<View>(R.id.forget_pwd).performClick()
        return follow(login, SMSVerificationActivity::class.java)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val signup = signUpOnPortal()
        val sms = smsScreen()
        sms.findViewById<EditText>(R.id.et_phone_no).setText(signup.phone)
        val resend = sms.findViewById<TextView>(R.id.tv_get_sms)
        resend.performClick()
        idle(1500)
        // The counter reads 58 or 59 seconds after the 1.5 s wait, depending on how its ticks
        // fall; while it runs, the button cannot be clicked again.
        assertTrue(resend.text.toString(), resend.text.matches(Regex("5[89] s")))
        assertFalse(resend.isClickable)
        // Together with the earlier 1.5 s, 59 s on the main looper's clock takes the counter past
        // zero. The label then returns to get_sms and the button is clickable again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(sms.getString(R.string.get_sms), resend.text.toString())
        assertTrue(resend.isClickable)
        // StubServer.lastSmsCode gives the code sent to that phone, so the code entered is the
        // right one.
        sms.findViewById<EditText>(R.id.et_sms_num).setText(StubServer.lastSmsCode(signup.phone))
        sms.findViewById<View>(R.id.button_next).performClick()
        val reset = follow(sms, UpdateUserPwdActivity::class.java)
        // On the SMS path, the old-password row stays hidden.
        assertFalse(reset.findViewById<View>(R.id.ll_old_pwd).isShown)
        reset.findViewById<EditText>(R.id.et_new_pwd).setText("Xyz98765")
        reset.findViewById<EditText>(R.id.et_again_pwd).setText("Xyz98765")
        reset.findViewById<View>(R.id.tv_change_pwd).performClick()
        idle(1500)
        assertEquals(reset.getString(R.string.update_pwd_success_prompt), toast())
        follow(reset, LoginActivity::class.java)
        // the first password no longer opens the account, the new one does
        logIn(signup.phone, signup.password)
        assertEquals("账号或密码错误", toast())
        // The new password is accepted and, as right after sign-up, the login leads to activation.
        follow(logIn(signup.phone, "Xyz98765"), ActivateInfoActivity::class.java)
    }

    @Test
    fun smsScreenRefusesAnUnknownNumberAndAnEmptyCode() {
        val sms = smsScreen()
        // With both fields empty, the button only shows enter_code_remind.
        sms.findViewById<View>(R.id.button_next).performClick()
        assertEquals(sms.getString(R.string.enter_code_remind), toast())
        sms.findViewById<EditText>(R.id.et_phone_no).setText("13799999999")
        sms.findViewById<View>(R.id.tv_get_sms).performClick()
        idle(1500)
        assertEquals("该手机号未注册", toast())
        assertEquals(sms.getString(R.string.get_sms), sms.findViewById<TextView>(R.id.tv_get_sms).text.toString())
        assertNull(nextScreen(sms))
    }

    @Test
    fun newPasswordMustFollowTheRulesAndTheCodeMustBeTheSentOne() {
        val login = launch(LoginActivity::class.java)
        // Opens the reset screen directly with the code 000000, one the server is expected to
        // reject.
        UpdateUserPwdActivity.start(login, "2", "13800000001", "000000")
        val reset = follow(login, UpdateUserPwdActivity::class.java)
        val tip = reset.findViewById<TextView>(R.id.tv_tip)
        fun submit(new: String, again: String) {
            reset.findViewById<EditText>(R.id.et_new_pwd).setText(new)
            reset.findViewById<EditText>(R.id.et_again_pwd).setText(again)
            reset.findViewById<View>(R.id.tv_change_pwd).performClick()
            idle(1500)
        }
        // Three rounds on one screen. Digits only fail the rules with please_input_equal_pwd, a
        // mismatch gives two_passwords_are_inconsistent, and a valid equal pair clears the tip and
        // reaches the server, which refuses the code.
        submit("12345678", "12345678")
        assertEquals(reset.getString(R.string.please_input_equal_pwd), tip.text.toString())
        submit("Xyz98765", "Xyz98766")
        assertEquals(reset.getString(R.string.two_passwords_are_inconsistent), tip.text.toString())
        submit("Xyz98765", "Xyz98765")
        assertEquals("", tip.text.toString())
        assertEquals("验证码错误或已失效", toast())
        assertNull(nextScreen(reset))
    }

    // A6 ---------------------------------------------------------------------------------------

    @Test
    fun logOutFromMineClearsTheSessionAndOpensLogin() {
        val main = signIn("13800000001")
        mineTab(main)
        // The out_login row is at the bottom of the list, which mineTab scrolled into view.
        tap(main.window.decorView, main.getString(R.string.out_login))
        click(shownDialog()!!.window!!.decorView, "确定")
        assertTrue(main.isFinishing)
        assertFalse(AppCache.isLoggedIn)
        assertNull(AppCache.user)
        follow(main, LoginActivity::class.java)
    }

    @Test
    fun forcedLogoutPromptClearsTheSessionAndOpensLogin() {
        val main = signIn("13800000001")
        // Counts the dialogs already shown, so the test can check that the two identical prompts
        // below add only one dialog.
        val shown = ShadowDialog.getShownDialogs().size
        PromptHelper.showDialog("登录已过期，请重新登录")
        PromptHelper.showDialog("登录已过期，请重新登录")
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        val dialog = shownDialog()!!
        assertTrue(texts(dialog.window!!.decorView).contains("登录已过期，请重新登录"))
        click(dialog.window!!.decorView, "确定")
        assertFalse(AppCache.isLoggedIn)
        assertNull(AppCache.user)
        follow(main, LoginActivity::class.java)
    }

    // A7 ---------------------------------------------------------------------------------------

    private fun updateDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    @Test
    fun newerServerVersionIsOfferedAtHomeAndOnTheAboutScreen() {
        // Set before signIn, so the check at home compares 0.9.0 with the server's 1.0.0, which
        // the dialog shows as its title.
        installedVersion("0.9.0")
        val main = signIn("13800000001")
        var dialog = updateDialog()
        assertNotNull("no update offered at home", dialog)
        assertEquals("1.0.0", shadowOf(dialog!!).title.toString())
        // Declining closes the offer at home, so any dialog found on the About screen is a new
        // one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        mineTab(main)
        tap(main.window.decorView, main.getString(R.string.about))
        val about = follow(main, VersionInfoActivity::class.java)
        assertEquals("V0.9.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        about.findViewById<View>(R.id.cl_version).performClick()
        idle(1500)
        dialog = updateDialog()
        assertNotNull("no update offered on the about screen", dialog)
        assertEquals("1.0.0", shadowOf(dialog!!).title.toString())
    }

    @Test
    fun sameVersionOffersNoUpdate() {
        val main = signIn("13800000001")
        // With the installed version left as built, no offer appears at home, and the About check
        // reports in a dialog that the version is already the latest.
        assertNull(updateDialog())
        mineTab(main)
        tap(main.window.decorView, main.getString(R.string.about))
        val about = follow(main, VersionInfoActivity::class.java)
        about.findViewById<View>(R.id.cl_version).performClick()
        idle(1500)
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains("已经是最新版本"))
    }
}
