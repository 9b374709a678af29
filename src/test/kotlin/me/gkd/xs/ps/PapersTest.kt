package me.gkd.xs.ps

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationClassification
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.fragment.BodyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PapersTest {
    /** Taps the view showing [text] the way a finger does: on its nearest clickable ancestor. */
    private fun tap(root: View, text: String) {
        var v: View? = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", v)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        idle(600)
    }

    private fun bodyTab(main: MainActivity): View {
        tap(main.window.decorView, main.getString(R.string.body))
        idle(1500)
        return main.supportFragmentManager.fragments.first { it is BodyFragment }.requireView()
    }

    private fun card(root: View, id: Int): View = root.findViewById<View>(id).also { it.performClick(); idle(600) }

    @Test
    fun c1BodyTabShowsScalesAndPendingCount() {
        val main = signIn()
        val body = bodyTab(main)
        println("BODY " + texts(body))
        val pending = body.findViewById<View>(R.id.include_cardViewPendingTable).findViewById<TextView>(R.id.tv_quick_subtitle)
        assertEquals("2", pending.text.toString())
        tap(body, "焦虑自评量表（SAS）")
        val detail = follow(main, EvaluationDetail::class.java)
        idle(1500)
        println("DETAIL " + texts(detail.window.decorView))
    }

    @Test
    fun c2CategoryShowsItsScales() {
        val main = signIn()
        val body = bodyTab(main)
        card(body, R.id.include_cardViewTestHall)
        val cls = follow(main, EvaluationClassification::class.java)
        idle(1500)
        println("CLS " + texts(cls.window.decorView))
        tap(cls.findViewById(R.id.scale_class_list), "人际")
        idle(1500)
        println("CLS2 " + texts(cls.findViewById(R.id.scale_list)))
    }
}
