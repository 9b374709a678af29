package me.gkd.xs.ps

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.bannerview.BannerViewPager
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.body.BasicInfoActivity
import me.gkd.xs.ps.ui.activity.body.ConsultDetailActivity
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.activity.body.ConsultMainActivity
import me.gkd.xs.ps.ui.activity.body.ConsultResultActivity
import me.gkd.xs.ps.ui.activity.body.FamilyInformationActivity
import me.gkd.xs.ps.ui.activity.body.QuestionnaireActivity
import me.gkd.xs.ps.ui.activity.body.RatingStarActivity
import me.gkd.xs.ps.ui.activity.body.SauthorizationActivity
import me.gkd.xs.ps.ui.activity.body.SignatureActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.home.TeacherActivity
import me.gkd.xs.ps.ui.activity.home.TeacherInfoDetailActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity
import me.gkd.xs.ps.ui.fragment.BodyFragment
import me.gkd.xs.ps.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ConsultTest {
    @Before
    fun clearClickGuard() {
        // The debounce keeps the last click time across tests, while each test's clock starts again.
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickGuard, -1L)
    }

    private fun root(a: Activity) = a.window.decorView

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) && view.isShown -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Taps the list row that shows [text] (the row, not the text view). */
    private fun clickRow(root: View, text: String) {
        var v: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        idle(600)
    }

    /** Taps the view [id] inside the list row that shows [text]. */
    private fun clickInRow(root: View, text: String, id: Int) {
        var v: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        while (v.parent !is RecyclerView) v = v.parent as View
        v.findViewById<View>(id).performClick()
        idle(600)
    }

    private fun tap(a: Activity, id: Int, millis: Long = 600) {
        a.findViewById<View>(id).performClick()
        idle(millis)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** A request straight to the stand-in, as another client would send it (no session: the body names the user). */
    private fun api(path: String, body: String): String {
        val c = URL("http://127.0.0.1:${Backend.server.port()}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    private fun hub(main: MainActivity): ConsultEvaluationActivity {
        main.window.decorView.findViewById<View>(R.id.include_cardViewConsult).performClick()
        return follow(main, ConsultEvaluationActivity::class.java).also { idle(1500) }
    }

    private fun myAppointments(main: MainActivity): MyConsultActivity {
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        idle(1500)
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }
        clickRow(mine.requireView(), main.getString(R.string.my_order))
        return follow(main, MyConsultActivity::class.java).also { idle(1500) }
    }

    @Test
    fun bannerOpensCounsellorListAndDetail() {
        val main = signIn()
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idle(1500)
        val body = main.supportFragmentManager.fragments.first { it is BodyFragment }
        val banner = find(body.requireView(), BannerViewPager::class.java)!!
        val pages = banner.getChildAt(0) as ViewPager2
        pages.setCurrentItem(1, false)
        idle()
        (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val teachers = follow(main, TeacherActivity::class.java)
        idle(1500)
        assertTrue(texts(root(teachers)).toString(), texts(root(teachers)).containsAll(listOf("王敏", "陈静")))
        clickRow(root(teachers), "王敏")
        val detail = follow(teachers, TeacherInfoDetailActivity::class.java)
        assertEquals("王敏", text(detail, R.id.tv_name))
        assertEquals("国家二级心理咨询师，从事高校心理咨询工作12年。", text(detail, R.id.tv_person_content))
        assertEquals("情绪管理、人际关系", text(detail, R.id.tv_consult_content))
        tap(detail, R.id.tv_order)
        follow(detail, ConsultEvaluationActivity::class.java)
    }

    private fun dump(tag: String, a: Activity) {
        println("@@ $tag ${a.javaClass.simpleName} ${texts(root(a))} dialog=${shownDialog()?.let { texts(it.window!!.decorView) }} toast=${ShadowToast.getTextOfLatestToast()}")
    }

    private fun findContaining(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text?.toString()?.contains(text) == true -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findContaining(view.getChildAt(it), text) }
        else -> null
    }

    private fun prepareToBook(uid: String) {
        println("@@ fam " + api("ConsultAppoint/GetConsultHome", """{"UserID":"$uid"}"""))
        val paper = { code: String -> (1..4).joinToString("") { ";$code-Q$it|$code-Q$it-A1|||0|${it - 1}" } }
        for (code in listOf("SAS", "SDS"))
            println("@@ paper " + api("Paper/SubmitAPP", """{"UserID":"$uid","PaperID":"$code","SourceNo":"0","SourceFlg":"3","IsSubmit":"1","TmpResult":"${paper(code)}"}"""))
    }

    @Test
    fun exploreFamily() {
        val main = signIn()
        val hub = hub(main)
        dump("hub", hub)
        tap(hub, R.id.cl_base)
        val basic = follow(hub, BasicInfoActivity::class.java)
        dump("basic", basic)
        tap(basic, R.id.tv_next)
        val family = follow(basic, FamilyInformationActivity::class.java)
        dump("family", family)
        tap(family, R.id.tv_complete)
        dump("family-empty", family)
        for (id in listOf(R.id.rb_no_only, R.id.rb_city, R.id.rb_no_subsidy, R.id.rb_college_father, R.id.rb_senior_mother,
                R.id.rb_native_family, R.id.rb_three_economics, R.id.rb_four_love, R.id.rb_no_member)) {
            family.findViewById<RadioButton>(id).performClick()
            idle()
            shownDialog()?.let { println("@@ DIALOG " + texts(it.window!!.decorView)) }
        }
        tap(family, R.id.tv_complete, 1500)
        dump("family-done", family)
        val hub2 = follow(family, ConsultEvaluationActivity::class.java)
        idle(1500)
        dump("hub2", hub2)
    }

    @Test
    fun exploreQuestionnaire() {
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.cl_question)
        val q = follow(hub, QuestionnaireActivity::class.java)
        idle(1500)
        dump("q", q)
        tap(q, R.id.tv_submit)
        dump("q-empty", q)
        tap(q, R.id.tv_content)
        dump("q-mode", q)
        click(shownDialog()!!.window!!.decorView, "线下")
        tap(q, R.id.cl_type)
        dump("q-theme", q)
        clickRow(shownDialog()!!.window!!.decorView, "人际关系")
        shownDialog()!!.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        q.findViewById<EditText>(R.id.et_question).setText("和室友相处不好")
        tap(q, R.id.tv_submit, 1500)
        dump("q-done", q)
        println("@@ finishing " + q.isFinishing)
        val hub2 = hub(main)
        dump("hub2", hub2)
    }

    @Test
    fun exploreSds() {
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.cl_sds)
        val next = shadowOf(hub).peekNextStartedActivity()
        println("@@ extras " + next.extras!!.keySet().map { it + "=" + next.extras!!.get(it) })
        val detail = follow(hub, EvaluationDetail::class.java)
        idle(1500)
        dump("sds", detail)
        tap(detail, R.id.test_start, 1500)
        dump("sds-start", detail)
        val n = shadowOf(detail).peekNextStartedActivity()
        println("@@ next " + n?.component)
    }

    @Test
    fun exploreConsent() {
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.tv_start_order)
        dump("order-no-consent", hub)
        tap(hub, R.id.tv_informed_consent)
        val sa = follow(hub, SauthorizationActivity::class.java)
        dump("sa", sa)
        tap(sa, R.id.tv_complete)
        dump("sa-nosig", sa)
        tap(sa, R.id.iv_autograph)
        val sig = follow(sa, SignatureActivity::class.java)
        dump("sig", sig)
        tap(sig, R.id.tv_save, 2000)
        dump("sig-saved", sig)
        click(shownDialog()!!.window!!.decorView, sig.getString(R.string.sure))
        val res = shadowOf(sig)
        println("@@ result ${res.resultCode} ${res.resultIntent?.getStringExtra("url")} finishing=${sig.isFinishing}")
        shadowOf(sa).receiveResult(shadowOf(sa).nextStartedActivityForResult.intent, res.resultCode, res.resultIntent)
        idle(2000)
        dump("sa-after", sa)
        sa.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(sa, R.id.tv_complete)
        dump("sa-complete", sa)
        println("@@ sa result ${shadowOf(sa).resultCode} ${shadowOf(sa).resultIntent?.extras?.keySet()} check=${shadowOf(sa).resultIntent?.getBooleanExtra("check", false)}")
        println("@@ home " + api("ConsultAppoint/GetConsultHome", """{"UserID":"S001"}"""))
    }

    @Test
    fun exploreBooking() {
        prepareToBook("S001")
        val main = signIn()
        val hub = hub(main)
        dump("hub", hub)
        hub.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(hub, R.id.tv_start_order)
        dump("hub-start", hub)
        val cm = follow(hub, ConsultMainActivity::class.java)
        idle(1500)
        dump("cm", cm)
        val day = java.time.LocalDate.now().plusDays(1).toString()
        println("@@ day " + day)
        clickRow(root(cm), "王敏")
        val detail = follow(cm, ConsultDetailActivity::class.java)
        idle(1500)
        dump("detail", detail)
        tap(detail, R.id.tv_counselor_sure, 1500)
        dump("detail-sure", detail)
        val result = follow(detail, ConsultResultActivity::class.java)
        dump("result", result)
        tap(result, R.id.tv_see_consult)
        val my = follow(result, MyConsultActivity::class.java)
        idle(2000)
        dump("my", my)
    }

    @Test
    fun exploreMyAppointments() {
        val main = signIn()
        val my = myAppointments(main)
        dump("my", my)
        val d = java.time.LocalDate.now().minusDays(1).toString()
        findContaining(root(my), d)?.let { println("@@ found $d") }
        var v: View? = findContaining(root(my), d)
        while (v != null && v.parent !is RecyclerView) v = v.parent as View
        v?.findViewById<View>(R.id.tv_consult_confirm)?.let { println("@@ confirm shown " + it.isShown); it.performClick(); idle(600) }
        dump("my-confirm", my)
        shownDialog()?.let { click(it.window!!.decorView, my.getString(R.string.confirme_arrival)); idle(1500) }
        dump("my-confirmed", my)
        v = findContaining(root(my), java.time.LocalDate.now().minusDays(3).toString())
        while (v != null && v.parent !is RecyclerView) v = v.parent as View
        v?.findViewById<View>(R.id.tv_comment)?.let { println("@@ comment shown " + it.isShown); it.performClick(); idle(600) }
        val n = shadowOf(my).peekNextStartedActivity()
        println("@@ next " + n?.component)
        if (n != null) {
            val rating = follow(my, RatingStarActivity::class.java)
            idle(1500)
            dump("rating", rating)
            tap(rating, R.id.tv_submit, 1500)
            dump("rating-submit", rating)
        }
        v = findContaining(root(my), d)
        while (v != null && v.parent !is RecyclerView) v = v.parent as View
        v?.performClick()
        idle(600)
        println("@@ next2 " + shadowOf(my).peekNextStartedActivity()?.component)
    }
}
