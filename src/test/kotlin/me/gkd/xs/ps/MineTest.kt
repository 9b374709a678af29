/*
 * Tests the Mine tab and the screens reached from it: the profile header, personal info edits,
 * phone rebinding by SMS code, avatar upload, password changes, settings, points sharing, language
 * switching, skill certification and self-reports. Screens are driven by tapping shown text and
 * filling input popups, and because replies can take a while, await runs the looper until a
 * condition holds or 20 s pass. Some tests change the account's phone, password or stored language
 * and then put the original back, since other tests sign in or run with those values.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.WelcomeActivity
import me.gkd.xs.ps.ui.activity.body.AutonomousListActivity
import me.gkd.xs.ps.ui.activity.body.AutonomousReportActivity
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.activity.login.SMSVerificationActivity
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.ui.activity.login.RegisterWebActivity
import me.gkd.xs.ps.ui.activity.mine.MyIntegralActivity
import me.gkd.xs.ps.ui.activity.mine.MyIntegralShareActivity
import me.gkd.xs.ps.ui.activity.mine.MyReportActivity
import me.gkd.xs.ps.ui.activity.mine.SetPersonalInfoDetailActivity
import me.gkd.xs.ps.ui.activity.mine.SettingPersonalInfoActivity
import me.gkd.xs.ps.ui.activity.mine.UpdateUserPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    /** Taps the clickable view that shows [text] (or holds it), past the click debounce. */
    private fun tap(root: View, text: String) {
        var view: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        // Climbs to the nearest ancestor with a click listener, e.g. a label inside a row layout
        // clicks the row. With none, it stops at the root, whose parent is not a View, and clicks
        // that.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle(600)
    }

    /**
     * The whole decor view is returned, so callers find header and list views by id there; the
     * same root stays valid after switching tabs.
     */
    private fun mine(main: MainActivity): View {
        tap(main.window.decorView, main.getString(R.string.mine))
        idle(1500)
        return main.window.decorView
    }

    /** Runs the looper until [done] holds, for at most 20 s (stand-in replies on a busy host). */
    private fun await(done: () -> Boolean) {
        // done is checked before each 100 ms idle, so a condition already true costs no idle. On
        // timeout it just returns, and the caller's assertion reports the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) idle(100)
    }

    private fun dialogRoot(): View {
        // idle() first lets a popup posted by the preceding click appear before the shown dialog
        // is looked up.
        idle()
        return shownDialog()!!.window!!.decorView
    }

    /** Types into the shown input popup and confirms it. */
    private fun input(text: String) {
        val root = dialogRoot()
        // Hidden fields are skipped, so the popup's visible input is the one that gets the text.
        root.findEditText()!!.setText(text)
        tap(root, "确定")
    }

    /** Picks the first entry of the shown list popup. */
    private fun pickFirst() {
        val list = dialogRoot().find<ListView>()!!
        // performItemClick on the first laid-out child with position 0 and id 0 fires the list's
        // item listener just as a user tap would.
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
    }

    private inline fun <reified T : View> View.find(): T? = findOf(this, T::class.java)

    /**
     * Depth-first with the view itself checked first; it returns the first match in child order,
     * or null.
     */
    private fun <T : View> findOf(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findOf(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Only shown EditTexts count; a hidden one is passed over and the search goes on to later
     * siblings.
     */
    private fun View.findEditText(): EditText? = when (this) {
        is EditText -> takeIf { it.isShown }
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }

    @Test
    fun studentHeaderShowsNameRemainingConsultationsAndStudentList() {
        val root = mine(signIn())
        assertEquals("张三", root.findViewById<TextView>(R.id.tv_name).text.toString())
        val remaining = Regex("剩余咨询：[1-8]次")
        // The remaining count arrives later than the name, so the intro text is polled until it
        // matches a single count from 1 to 8.
        await { remaining.matches(root.findViewById<TextView>(R.id.tv_intro).text) }
        val intro = root.findViewById<TextView>(R.id.tv_intro).text.toString()
        assertTrue(intro, Regex("剩余咨询：[1-8]次").matches(intro))
        val items = texts(root.findViewById(R.id.other_recyclerview))
        // The student's list has the points and self-report entries and lacks work management.
        assertTrue(items.toString(), items.containsAll(listOf("我的积分", "自主上报")) && !items.contains("工作管理"))
    }

    @Test
    fun counsellorHeaderShowsCertificationStateAndCounsellorList() {
        val main = signIn("13900000001")
        val root = mine(main)
        assertEquals("王敏", root.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("已认证", root.findViewById<TextView>(R.id.tv_intro).text.toString())
        // Switching to home and back must not reset the header; root is the same decor view, so
        // its views show the refreshed values.
        tap(main.window.decorView, main.getString(R.string.home))
        mine(main)
        assertEquals("王敏", root.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("已认证", root.findViewById<TextView>(R.id.tv_intro).text.toString())
        val items = texts(root.findViewById(R.id.other_recyclerview))
        assertTrue(items.toString(), items.containsAll(listOf("工作管理", "技能认证")) && !items.contains("自主上报"))
    }

    @Test
    fun editedAddressIsSavedAndCachedFromTheServerReply() {
        val main = signIn()
        mine(main).findViewById<View>(R.id.iv_profile).performClick()
        val detail = follow(main, SetPersonalInfoDetailActivity::class.java)
        val row = detail.findViewById<View>(R.id.include_current_address)
        row.performClick()
        input("北京市海淀区学院路1号")
        // The save waits for a reply, so the toast is polled. The row text and AppCache.user then
        // both hold the new address, and a fresh screen reads it back.
        await { toast() != null }
        assertEquals("信息修改成功", toast())
        assertEquals("北京市海淀区学院路1号", row.findViewById<TextView>(R.id.tv_info).text.toString())
        assertEquals("北京市海淀区学院路1号", AppCache.user!!.Address)
        val again = launch(SetPersonalInfoDetailActivity::class.java)
        assertEquals("北京市海淀区学院路1号",
            again.findViewById<View>(R.id.include_current_address).findViewById<TextView>(R.id.tv_info).text.toString())
    }

    @Test
    fun newPhoneIsBoundOnlyWithTheSmsCodeSentToIt() {
        signIn()
        val detail = launch(SetPersonalInfoDetailActivity::class.java)
        // Tapping the phone row starts SMSVerificationActivity for a result, and that request's
        // intent launches the SMS screen. After the code is requested and entered, the SMS
        // screen's result code and intent are handed back through receiveResult, as the system
        // would on return. code maps the phone to the code to type, so the wrong-code and
        // right-code cases share the flow.
        fun bind(phone: String, code: (String) -> String?): String? {
            detail.findViewById<View>(R.id.include_contact_phone).performClick()
            val request = shadowOf(detail).nextStartedActivityForResult
            val sms = launch(SMSVerificationActivity::class.java, request.intent)
            sms.findViewById<EditText>(R.id.et_phone_no).setText(phone)
            // Cleared before the get-SMS tap so that, after the earlier taps in this test, the
            // click guard does not hold this one back.
            forgetLastClick()
            sms.findViewById<View>(R.id.tv_get_sms).performClick()
            idle(1500)
            sms.findViewById<EditText>(R.id.et_sms_num).setText(code(phone))
            sms.findViewById<View>(R.id.button_next).performClick()
            // Toasts are cleared before the result is delivered, so await ends on this binding's
            // toast and not an earlier one.
            ShadowToast.reset()
            shadowOf(detail).receiveResult(request.intent, shadowOf(sms).resultCode, shadowOf(sms).resultIntent)
            await { toast() != null }
            return toast()
        }
        assertEquals("验证码错误或已失效", bind("13900000077") { "000000" })
        // The code StubServer.lastSmsCode gives for the number binds it, and AppCache.user takes
        // the new phone.
        assertEquals("信息修改成功", bind("13900000077") { StubServer.lastSmsCode(it) })
        assertEquals("13900000077", AppCache.user!!.phone)
        // back to the seeded number, which the other tests sign in with
        assertEquals("信息修改成功", bind("13800000001") { StubServer.lastSmsCode(it) })
    }

    @Test
    fun personalInfoRefusesEmptyNickNameAndShowsServerErrorForBadEmail() {
        signIn()
        val detail = launch(SetPersonalInfoDetailActivity::class.java)
        detail.findViewById<View>(R.id.include_nick_name).performClick()
        input("")
        // An empty nickname is refused at once, so no await is needed. For the bad email, await
        // waits until a different toast replaces the empty-content one.
        assertEquals("内容不能为空", toast())
        detail.findViewById<View>(R.id.include_email).performClick()
        input("not-an-email")
        await { toast() != "内容不能为空" }
        assertEquals("邮箱格式不正确", toast())
    }

    @Test
    fun pickedAvatarIsUploadedAndItsUrlCached() {
        signIn()
        val detail = launch(SetPersonalInfoDetailActivity::class.java)
        detail.findViewById<View>(R.id.cl_head_photo).performClick()
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(188, request.requestCode)
        val png = File(detail.cacheDir, "avatar.png")
        // A real 4x4 PNG is written to the cache directory so the picked file exists when it is
        // uploaded.
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = LocalMedia().apply { path = png.path; realPath = png.path; mimeType = "image/png" }
        // PictureSelector.putIntentResult packs the picked media into a result intent, which is
        // delivered as RESULT_OK as if the picker had returned.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        // The cached avatar URL is polled until it holds the upload path.
        await { AppCache.user!!.zHeadPhotoURL.contains("/upload/") }
        val url = AppCache.user!!.zHeadPhotoURL
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/upload/"))
    }

    @Test
    fun passwordChangeSendsUserToLoginAndNewPasswordLogsIn() {
        val main = signIn("13900000002", roleName = "咨询师")
        tap(mine(main), main.getString(R.string.setting_change_password))
        val screen = follow(main, UpdateUserPwdActivity::class.java)
        changePassword(screen, "Abc12345", "Xyz98765")
        assertEquals("密码修改成功", toast())
        // A successful change signs the user out: AppCache.user is cleared and the login screen is
        // started.
        assertNull(AppCache.user)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // A later login with the new password works; the old one is restored the same way.
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.ll_login_phone).performClick()
        login.loginDialog.findViewById<EditText>(R.id.et_input_account).setText("13900000002")
        login.loginDialog.findViewById<EditText>(R.id.et_input_pwd).setText("Xyz98765")
        login.loginDialog.findViewById<View>(R.id.button_login).performClick()
        // The two-role account gets a role dialog after login. The test polls until the role
        // option appears, taps it, then waits for a started activity before following it.
        await { findText(shownDialog()!!.window!!.decorView, "咨询师") != null }
        click(dialogRoot(), "咨询师")
        await { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, MainActivity::class.java)
        ShadowToast.reset()
        // Type 1 is passed as the settings screen passes it, and the password is set back so the
        // account signs in with its usual password again.
        changePassword(launch(UpdateUserPwdActivity::class.java, Intent().putExtra("Type", "1")), "Xyz98765", "Abc12345")
        assertEquals("密码修改成功", toast())
    }

    /**
     * again defaults to new, so only mismatch cases set it. The wait ends on either a toast or the
     * inline tip, since rule failures show in tv_tip and the refused old password shows as a
     * toast.
     */
    private fun changePassword(screen: UpdateUserPwdActivity, old: String, new: String, again: String = new) {
        screen.findViewById<EditText>(R.id.et_old_pwd).setText(old)
        screen.findViewById<EditText>(R.id.et_new_pwd).setText(new)
        screen.findViewById<EditText>(R.id.et_again_pwd).setText(again)
        screen.findViewById<View>(R.id.tv_change_pwd).performClick()
        await { toast() != null || screen.findViewById<TextView>(R.id.tv_tip).text.isNotEmpty() }
    }

    @Test
    fun passwordRulesAreCheckedBeforeAndByTheServer() {
        signIn()
        val screen = launch(UpdateUserPwdActivity::class.java, Intent().putExtra("Type", "1"))
        val tip = screen.findViewById<TextView>(R.id.tv_tip)
        changePassword(screen, "Abc12345", "12345678")
        // An all-digit new password fails the rule named by please_input_equal_pwd; a mismatched
        // repeat fails next. Both show in the tip.
        assertEquals(screen.getString(R.string.please_input_equal_pwd), tip.text.toString())
        changePassword(screen, "Abc12345", "Xyz98765", again = "Xyz98766")
        assertEquals(screen.getString(R.string.two_passwords_are_inconsistent), tip.text.toString())
        changePassword(screen, "Wrong1234", "Xyz98765")
        // A wrong old password gets past the local rules, is refused with a toast, and leaves the
        // user signed in.
        assertEquals("原密码错误", toast())
        assertTrue(AppCache.isLoggedIn)
    }

    @Test
    fun settingsLinkToPersonalInfoPasswordAndPolicies() {
        val main = signIn()
        mine(main).findViewById<View>(R.id.iv_settings).performClick()
        val settings = follow(main, SettingPersonalInfoActivity::class.java)
        val root = settings.window.decorView
        // The bind-phone row is hidden for this account.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.include_setting_bind_phone).visibility)
        tap(root, settings.getString(R.string.personal_infomation))
        assertEquals(SetPersonalInfoDetailActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        tap(root, settings.getString(R.string.setting_change_password))
        val pwd = shadowOf(settings).nextStartedActivity
        assertEquals(UpdateUserPwdActivity::class.java.name, pwd.component!!.className)
        assertEquals("1", pwd.getStringExtra("Type"))
        settings.findViewById<View>(R.id.tv_private_policy).performClick()
        val web = follow(settings, WebActivity::class.java)
        assertTrue(texts(web.window.decorView).toString(), texts(web.window.decorView).contains(settings.getString(R.string.private_policy)))
    }

    @Test
    fun pointsListAndShareImageThroughFileProvider() {
        val main = signIn()
        tap(mine(main), main.getString(R.string.mine_points))
        val points = follow(main, MyIntegralActivity::class.java)
        // The points rows load later, so the list is polled until it has text. The total must
        // equal the sum of the rows starting with +, e.g. +5 and +10 give 15.
        await { texts(points.findViewById<RecyclerView>(R.id.recyclerView)).isNotEmpty() }
        val rows = texts(points.findViewById<RecyclerView>(R.id.recyclerView))
        assertTrue(rows.toString(), rows.contains("学习培训"))
        val sum = rows.filter { it.startsWith("+") }.sumOf { it.drop(1).toInt() }
        assertEquals(sum.toString(), points.findViewById<TextView>(R.id.tv_integral).text.toString())
        points.findViewById<View>(R.id.ll_share_integral).performClick()
        val share = follow(points, MyIntegralShareActivity::class.java)
        assertEquals(sum.toString(), share.findViewById<TextView>(R.id.stv_point).text.toString())
        tap(share.window.decorView, "保存图片")
        // Saving the image opens a chooser whose wrapped send intent carries a content URI from
        // the app's provider authority. The file named by the URI's last segment must exist under
        // the app's pictures directory and be non-empty.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("me.gkd.xs.ps.provider", uri.authority)
        val png = File(share.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gkd/activities/" + uri.lastPathSegment)
        assertTrue(png.path, png.length() > 0)
    }

    @Test
    fun languageIconSwitchesToEnglishAndRelaunches() {
        val main = signIn()
        // utilcode keeps the Application of the JVM's first test; point it at this test's one.
        Utils.init(main.application)
        try {
            mine(main).findViewById<View>(R.id.tv_language).performClick()
            // The language icon stores en and restarts the app at WelcomeActivity; that start is
            // read from the application's shadow, not from main's.
            assertEquals("en", AppSettings.getLanguage())
            val relaunch = shadowOf(main.application).nextStartedActivity
            assertEquals(WelcomeActivity::class.java.name, relaunch.component!!.className)
            val settings = launch(SettingPersonalInfoActivity::class.java)
            // A newly launched activity picks the stored language up in its configuration.
            assertEquals("en", settings.resources.configuration.locales[0].language)
            // the tabs read English; the icon switches back to Chinese
            val english = launch(MainActivity::class.java)
            assertTrue(texts(english.window.decorView).contains("Me"))
            mine(english).findViewById<View>(R.id.tv_language).performClick()
            assertEquals("zh", AppSettings.getLanguage())
            assertTrue(texts(launch(MainActivity::class.java).window.decorView).contains("我的"))
        } finally {
            // The stored choice outlives this test in the shared test JVM.
            AppSettings.setLanguage("zh")
        }
    }

    @Test
    fun counsellorOpensSkillCertificationPage() {
        val main = signIn("13900000001")
        tap(mine(main), main.getString(R.string.skill_certification))
        // The skill certification entry starts RegisterWebActivity, which is then launched with
        // the same intent to check its title and loaded page.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(RegisterWebActivity::class.java.name, started.component!!.className)
        val page = launch(RegisterWebActivity::class.java, started)
        assertTrue(texts(page.window.decorView).contains(main.getString(R.string.skill_certification)))
        assertEquals("https://portal.example:8019/File/Regist/skillcertification.html",
            shadowOf(page.window.decorView.find<WebView>()!!).lastLoadedUrl)
    }

    /** Mine → self-report list → "continue" → the report form, filled and submitted. */
    private fun submitReport(main: MainActivity, contactPhone: String = "13912345678"): Pair<AutonomousListActivity, AutonomousReportActivity> {
        // Everything runs from one MainActivity, with each screen followed from the one before.
        // List and form are both returned, so callers can check the form's dialog and whether it
        // finished.
        tap(mine(main), main.getString(R.string.autonomous_reporting))
        val list = follow(main, AutonomousListActivity::class.java)
        list.findViewById<View>(R.id.tv_start_report).performClick()
        tap(dialogRoot(), list.getString(R.string.queren_jixushangbao))
        val form = follow(list, AutonomousReportActivity::class.java)
        form.findViewById<View>(R.id.include_psychological_distress).performClick()
        val picker = dialogRoot()
        tap(picker, form.getString(R.string.sleep_problem))
        // The sleep problem option is tapped in the picker dialog, then its tv_confirm closes it.
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // Each row opens an input popup. The default contact phone is valid, while a caller can
        // pass a malformed one to reach that error.
        for ((row, text) in listOf(R.id.include_name to "张三", R.id.include_phone to "13800000001",
                R.id.include_emergency_contact to "张父", R.id.include_emergency_contact_phone to contactPhone)) {
            form.findViewById<View>(row).performClick()
            input(text)
        }
        val relation = form.findViewById<View>(R.id.include_relationship)
        val title = form.getString(R.string.relationship)
        // Until the relation dictionary has arrived, a tap only asks for it again.
        await { relation.performClick(); idle(); shownDialog()?.let { findText(it.window!!.decorView, title) } != null }
        // Once the relation title shows, the dialog is up and its first relationship is taken.
        pickFirst()
        form.findViewById<View>(R.id.rb_xinlizhongxin).performClick()
        // Toasts are cleared so the await below ends on this submit's toast or the success dialog.
        ShadowToast.reset()
        form.findViewById<View>(R.id.submit_button).performClick()
        val success = form.getString(R.string.report_successfully)
        await { toast() != null || shownDialog()?.let { texts(it.window.decorView).contains(success) } == true }
        return list to form
    }

    @Test
    fun selfReportIsSubmittedAndListed() {
        val main = signIn()
        val form = submitReport(main).second
        val done = dialogRoot()
        assertTrue(texts(done).toString(), texts(done).contains(form.getString(R.string.report_successfully)))
        tap(done, form.getString(R.string.view_report))
        // Choosing view report finishes the form.
        assertTrue(form.isFinishing)
        val records = launch(AutonomousListActivity::class.java).findViewById<RecyclerView>(R.id.rv_record)
        // Records load later; every row's text must end with the record suffix string.
        await { records.childCount > 0 }
        val rows = texts(records)
        assertTrue(rows.toString(), rows.isNotEmpty() && rows.all { it.endsWith(form.getString(R.string.string_record)) })
    }

    @Test
    fun selfReportRefusesEmptyFormAndShowsServerErrorForBadContactPhone() {
        val main = signIn()
        tap(mine(main), main.getString(R.string.autonomous_reporting))
        follow(main, AutonomousListActivity::class.java)
        val form = launch(AutonomousReportActivity::class.java)
        form.findViewById<View>(R.id.submit_button).performClick()
        // An empty form is refused with a toast at once. A full form with a five-digit contact
        // phone is then refused too, and that form stays open.
        assertEquals("至少选择一个心理困扰", toast())
        val (_, second) = submitReport(main, contactPhone = "12345")
        assertEquals("紧急联系人电话格式不正确", toast())
        assertTrue(!second.isFinishing)
    }

    @Test
    fun reportRecordOpensItsDetails() {
        val main = signIn()
        val form = submitReport(main).second
        tap(dialogRoot(), form.getString(R.string.view_report))
        val list = launch(AutonomousListActivity::class.java)
        await { list.findViewById<RecyclerView>(R.id.rv_record).childCount > 0 }
        // Tapping the first record opens its report page, which must show the receiving option,
        // the submitted state, the distress heading and the picked sleep problem.
        list.findViewById<RecyclerView>(R.id.rv_record).getChildAt(0).performClick()
        val detail = follow(list, MyReportActivity::class.java)
        val shown = texts(detail.window.decorView)
        for (text in listOf("心理中心", "已提交", "心理困扰", detail.getString(R.string.sleep_problem)))
            assertTrue("$text in $shown", shown.contains(text))
    }
}
