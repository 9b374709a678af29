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

    @Test
    fun explore() {
        val main = signIn()
        val hub = hub(main)
        println("HUB " + texts(root(hub)))
        tap(hub, R.id.cl_base)
        val basic = follow(hub, BasicInfoActivity::class.java)
        println("BASIC " + texts(root(basic)))
        tap(basic, R.id.tv_next)
        val family = follow(basic, FamilyInformationActivity::class.java)
        println("FAMILY " + texts(root(family)))
        for (id in listOf(R.id.rb_sure_only, R.id.rb_city, R.id.rb_no_subsidy, R.id.rb_college_father, R.id.rb_senior_mother,
                R.id.rb_native_family, R.id.rb_three_economics, R.id.rb_four_love, R.id.rb_no_member)) {
            family.findViewById<RadioButton>(id).performClick()
            idle()
            shownDialog()?.let { println("DIALOG " + texts(it.window!!.decorView)) }
        }
    }
}
