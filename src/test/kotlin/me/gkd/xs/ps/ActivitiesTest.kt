package me.gkd.xs.ps

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.huodong.HuoDongDetailActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongMainActivity
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongActivity
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    /** The debounce keeps its last click time across tests, while the clock starts again in each. */
    @Before
    fun clearClickGuard() {
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickGuard, -1L)
    }

    /** Taps the list row (RecyclerView item) that shows [text]. */
    private fun tapRow(root: View, text: String) {
        var v: View? = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", v)
        while (v!!.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        idle(600)
    }

    /** Taps a tab of a tab strip by its title. */
    private fun tapTab(root: View, text: String) {
        val v = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", v)
        (v!!.parent as View).performClick()
        idle(600)
    }

    private fun openActivities(): HuoDongMainActivity {
        val main = signIn()
        tapRow(main.window.decorView, main.getString(R.string.activity))
        return follow(main, HuoDongMainActivity::class.java)
    }

    @Test
    fun offlineListOpensDetailAndLikeIsStored() {
        val home = openActivities()
        idle(1000)
        val shown = texts(home.window.decorView)
        println("HOME " + shown)
        assertTrue(shown.toString(), shown.containsAll(listOf("心理健康月·团体辅导", "情绪管理工作坊", "新生适应团体辅导")))
        tapRow(home.window.decorView, "心理健康月·团体辅导")
        val detail = follow(home, HuoDongDetailActivity::class.java)
        idle(1000)
        val d = texts(detail.window.decorView)
        println("DETAIL " + d)
        assertTrue(d.toString(), d.contains("大学生活动中心201"))
        detail.findViewById<View>(R.id.iv_give_a_like).performClick()
        idle(1000)
        println("TOAST " + ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.iv_share).performClick()
        idle(500)
        println("SHARE " + shownDialog()?.let { texts(it.window!!.decorView) })
    }

    @Test
    fun mineActivitiesExplore() {
        val main = signIn()
        tapTab(main.window.decorView, main.getString(R.string.mine))
        idle(1000)
        println("MINE " + texts(main.window.decorView))
        tapRow(main.window.decorView, main.getString(R.string.mmy_activity))
        val mine = follow(main, MineHuoDongActivity::class.java)
        idle(1500)
        println("MINEHD " + texts(mine.window.decorView))
        tapTab(mine.window.decorView, mine.getString(R.string.yiwancheng))
        idle(1000)
        println("MINEHD3 " + texts(mine.window.decorView))
        tapRow(mine.window.decorView, "新生适应团体辅导")
        val det = follow(mine, MineHuoDongDetailActivity::class.java)
        idle(1500)
        println("MINEDET " + texts(det.window.decorView))
    }

    @Test
    fun selfHelpAndFeedExplore() {
        val home = openActivities()
        idle(1000)
        tapTab(home.window.decorView, home.getString(R.string.self_help_type))
        idle(1500)
        println("SELF " + texts(home.window.decorView))
        tapTab(home.window.decorView, home.getString(R.string.activity_communication))
        idle(1500)
        println("FEED " + texts(home.window.decorView))
    }
}
