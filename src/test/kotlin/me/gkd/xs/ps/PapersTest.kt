/*
 * Drives the app's scale screens under Robolectric the way a user would: each test signs in, finds
 * views by their visible text, taps them, and checks what the screens show, which toasts and
 * results appear, and which intents are started. The navigation helpers build on one another.
 * bodyTab opens the body tab, bodyCard clicks one of its cards, detail opens a paper's detail
 * screen straight from an intent, startAndAnswer goes on to the test screen, and report reads the
 * URL a report opens with. Because of the fixed order, c1 reads the pending count before c5
 * finishes one of the assigned scales.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationClassification
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.evaluation.TestNewActivity
import me.gkd.xs.ps.ui.activity.home.SearchActivity
import me.gkd.xs.ps.ui.activity.mine.MyTestActivity
import me.gkd.xs.ps.ui.fragment.BodyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs C1–C6. The tests share the stand-in's data and run in name order: c1 … c6, then the rules. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "h2000dp")
class PapersTest {
    /** The app's click guard keeps the clock time of the last click, and each test's clock starts anew. */
    @Before
    fun freshClickGuard() = forgetLastClick()

    /** Taps the view showing [text] the way a finger does: on its nearest clickable ancestor. */
    private fun tap(root: View, text: String) {
        // The failure message lists every text found under root, so a missing label shows what the
        // screen held instead.
        var v: View? = findText(root, text)
        assertNotNull("no \"$text\" among ${texts(root)}", v)
        // A TextView inside a row or button layout need not be clickable itself, so the click goes
        // to the nearest clickable view above it. If there is none, v ends as null and the v!!
        // below fails the test.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        // Lets the click's work run before the caller looks at the screen or taps again.
        idle(600)
    }

    private fun root(a: Activity): View = a.window.decorView

    /**
     * Fails with a null-pointer error when no dialog is showing, which is how these tests notice a
     * missing dialog.
     */
    private fun dialogRoot(): View = shownDialog()!!.window!!.decorView

    private fun bodyTab(main: MainActivity): View {
        tap(root(main), main.getString(R.string.body))
        idle(1500)
        // The tab's view is taken from its fragment. requireView throws if the fragment has no
        // view yet.
        return main.supportFragmentManager.fragments.first { it is BodyFragment }.requireView()
    }

    /**
     * Clicks a body-tab card by id and returns the main screen, from which callers pick up the
     * screen that the card started.
     */
    private fun bodyCard(id: Int): Pair<MainActivity, View> {
        val main = signIn()
        bodyTab(main).findViewById<View>(id).performClick()
        idle(600)
        return main to root(main)
    }

    /**
     * Starts the detail screen directly with the extras it reads, skipping the lists.
     * appointmentID is always empty, and sourceNo and sourceFlg fall back to "" and "4".
     */
    private fun detail(paper: String, no: String = "", flg: String = "4"): EvaluationDetail {
        val intent = Intent(RuntimeEnvironment.getApplication(), EvaluationDetail::class.java)
            .putExtra("sourceFlg", flg).putExtra("paperID", paper).putExtra("sourceNo", no).putExtra("appointmentID", "")
        return launch(EvaluationDetail::class.java, intent).also { idle(1500) }
    }

    /** From a paper's detail screen: start the test, answer [answers] questions with [option], return the test screen. */
    private fun startAndAnswer(detail: EvaluationDetail, answers: Int, option: String): TestNewActivity {
        tap(root(detail), detail.getString(R.string.test_start))
        idle(1500)
        val test = follow(detail, TestNewActivity::class.java)
        // Each repeat taps the option text on whichever question is showing, so answers is the
        // number of questions given the same option.
        repeat(answers) { tap(root(test), option); idle(300) }
        return test
    }

    /** Opens the report of [paper] from the reports tab (past the tip) and returns the URL the web screen is given. */
    private fun report(paper: String): String {
        // Position 1 opens MyTestActivity on its reports page.
        val reports = launch(MyTestActivity::class.java, Intent().putExtra("position", 1))
        idle(1500)
        tap(root(reports), paper)
        // Closing the tip lets the web screen start. The URL is read from the started intent's
        // webUrl extra, and a missing intent or extra fails through !!.
        shownDialog()!!.findViewById<View>(R.id.iv_close).performClick()
        return shadowOf(reports).nextStartedActivity.getStringExtra("webUrl")!!
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null.
     */
    private fun findWebView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    @Test
    fun c1BodyTabShowsScalesAndPendingCount() {
        val main = signIn()
        val body = bodyTab(main)
        val shown = texts(body)
        // The failure message is the whole text list, so a missing title can be told apart from a
        // wholly different screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("焦虑自评量表（SAS）", "抑郁自评量表（SDS）", "UCLA孤独感量表（简版）")))
        // The pending card's subtitle holds the count of assigned scales still to do.
        val pending = body.findViewById<View>(R.id.include_cardViewPendingTable).findViewById<TextView>(R.id.tv_quick_subtitle)
        assertEquals("2", pending.text.toString())
        tap(body, "UCLA孤独感量表（简版）")
        // Tapping the scale starts EvaluationDetail, whose title and number fields are filled once
        // its load has had time to run.
        val detail = follow(main, EvaluationDetail::class.java)
        idle(1500)
        assertEquals("UCLA孤独感量表（简版）", detail.findViewById<TextView>(R.id.tv_paper_title).text.toString())
        assertEquals("3", detail.findViewById<TextView>(R.id.tv_title_num).text.toString())
    }

    @Test
    fun c2CategoryShowsItsScales() {
        val (main, _) = bodyCard(R.id.include_cardViewTestHall)
        val cls = follow(main, EvaluationClassification::class.java)
        idle(1500)
        val list = cls.findViewById<View>(R.id.scale_list)
        assertTrue(texts(list).contains("焦虑自评量表（SAS）"))
        // Tapping a category in scale_class_list reloads scale_list with that category's scales
        // only.
        tap(cls.findViewById(R.id.scale_class_list), "人际")
        idle(1500)
        // Only texts containing "量表" are kept, so other labels in the rows do not count, and
        // exactly one scale must remain.
        assertEquals(listOf("UCLA孤独感量表（简版）"), texts(list).filter { it.contains("量表") })
        tap(list, "UCLA孤独感量表（简版）")
        // The started intent is read rather than followed, so only its target class and the
        // paperID extra are checked.
        val next = shadowOf(cls).nextStartedActivity
        assertEquals(EvaluationDetail::class.java.name, next.component!!.className)
        assertEquals("UCLA", next.getStringExtra("paperID"))
    }

    @Test
    fun c3SearchFindsScalesByName() {
        val (main, _) = bodyCard(R.id.searchView)
        val search = follow(main, SearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.search)
        // Setting the text alone does not search; the IME_ACTION_SEARCH editor action plays the
        // keyboard's search key.
        box.setText("焦虑")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle(1500)
        val list = search.findViewById<View>(R.id.recyclerView)
        assertEquals(listOf("焦虑自评量表（SAS）"), texts(list).filter { it.contains("量表") })
        tap(list, "焦虑自评量表（SAS）")
        assertEquals("SAS", shadowOf(search).nextStartedActivity.getStringExtra("paperID"))
    }

    @Test
    fun c4SubmittedScaleIsScoredByServer() {
        signIn()
        val detail = detail("SDS")
        // Read before submitting so the later read can be compared with it. toInt fails if the
        // field is not a plain number.
        val before = detail.findViewById<TextView>(R.id.tv_tested_num).text.toString().toInt()
        val test = startAndAnswer(detail, 4, "小部分时间")
        // After the last answer the test screen shows a dialog, and its continue button submits.
        tap(dialogRoot(), test.getString(R.string.to_continue))
        idle(1500)
        assertEquals(test.getString(R.string.submitted_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(test).resultCode)
        assertTrue(test.isFinishing)
        // later reads: one more test done, and the newest report carries the server's score (4 x 2 x 1.25 = 10)
        assertEquals((before + 1).toString(), detail("SDS").findViewById<TextView>(R.id.tv_tested_num).text.toString())
        assertTrue(report("抑郁自评量表（SDS）").endsWith("?score=10"))
    }

    @Test
    fun c5AssignedScalesAreDoneInTurn() {
        val (main, _) = bodyCard(R.id.include_cardViewPendingTable)
        val myTest = follow(main, MyTestActivity::class.java)
        idle(1500)
        // In the pending list a scale first opens a dialog, whose start button leads to the detail
        // screen.
        tap(root(myTest), "焦虑自评量表（SAS）")
        tap(dialogRoot(), myTest.getString(R.string.test_start))
        val detail = follow(myTest, EvaluationDetail::class.java)
        idle(1500)
        val test = startAndAnswer(detail, 4, "相当多时间")
        tap(dialogRoot(), test.getString(R.string.to_continue))
        idle(1500)
        assertEquals(Activity.RESULT_OK, shadowOf(test).resultCode)
        // Robolectric does not hand the test screen's result back by itself, so the request that
        // detail started for a result is taken and answered with RESULT_OK by hand.
        val started = shadowOf(detail).nextStartedActivityForResult
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        // That result makes the detail screen offer the next assigned scale in a dialog.
        assertTrue(texts(dialogRoot()).contains(detail.getString(R.string.next_scale)))
        tap(dialogRoot(), detail.getString(R.string.to_continue))
        idle(1500)
        assertEquals("UCLA孤独感量表（简版）", detail.findViewById<TextView>(R.id.tv_paper_title).text.toString())
        // A fresh pending list (position 0) still holds UCLA but no longer SAS, so the finished
        // scale left the assigned list.
        val pending = texts(root(launch(MyTestActivity::class.java, Intent().putExtra("position", 0)).also { idle(1500) }))
        assertTrue(pending.contains("UCLA孤独感量表（简版）"))
        assertFalse(pending.contains("焦虑自评量表（SAS）"))
        // a new intent for the finished page is the one that a rotation creates the screen again with
        val screen = Robolectric.buildActivity(MyTestActivity::class.java, Intent().putExtra("position", 0)).setup()
        // newIntent moves the live screen to position 1. Launching with the intent it then holds
        // checks that this intent opens the finished page.
        screen.newIntent(Intent().putExtra("position", 1))
        val rotated = launch(MyTestActivity::class.java, screen.get().intent)
        assertEquals(test.getString(R.string.finished), rotated.findViewById<TextView>(R.id.tv_tool_bar_title).text.toString())
    }

    @Test
    fun c6ReportOpensInWebScreen() {
        val (main, _) = bodyCard(R.id.include_cardViewTestReport)
        val reports = follow(main, MyTestActivity::class.java)
        idle(1500)
        tap(root(reports), "UCLA孤独感量表（简版）")
        shownDialog()!!.findViewById<View>(R.id.iv_close).performClick()
        val web = follow(reports, WebActivity::class.java)
        // The URL is taken from what the WebView actually loaded, not from the intent, so this
        // checks that the web screen passes it through.
        val url = shadowOf(findWebView(root(web))!!).lastLoadedUrl
        // Expected form: the local server on its port, then /report/, the report number and a
        // score query.
        assertTrue(url, url.matches(Regex("http://127\\.0\\.0\\.1:${Backend.server.port()}/report/\\d+\\?score=\\d+")))
        assertTrue(texts(root(web)).contains(web.getString(R.string.test_report)))
    }

    @Test
    fun c7PullOnAnEmptyReportListStops() {
        // An account other than the default; by the test's name, its report list is empty.
        signIn("13900000001")
        val reports = launch(MyTestActivity::class.java, Intent().putExtra("position", 1)).also { idle(1500) }
        val pull = reports.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Set to true first so the final assertion proves the screen turned it off again.
        pull.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle(1500)
        assertFalse(pull.isRefreshing)
    }

    @Test
    fun draftNeedsThreeAnswersAndResumesFromServer() {
        signIn()
        val test = startAndAnswer(detail("SAS"), 2, "没有或很少时间")
        tap(root(test), test.getString(R.string.save))
        // With fewer than three answers the save is refused with a toast and the screen stays
        // open.
        assertEquals("保存的题目不得少于三道", ShadowToast.getTextOfLatestToast())
        assertFalse(test.isFinishing)
        tap(root(test), "没有或很少时间")
        tap(root(test), test.getString(R.string.save))
        // The first save opens a confirm dialog whose button carries the same save label.
        tap(dialogRoot(), test.getString(R.string.save))
        idle(1500)
        assertTrue(test.isFinishing)
        val again = detail("SAS")
        // Three of the four questions were answered, so the resume dialog offers 3 / 4 = 75%.
        assertTrue(texts(dialogRoot()).contains("75%"))
        tap(dialogRoot(), "75%")
        idle(1500)
        val resumed = follow(again, TestNewActivity::class.java)
        val shown = texts(root(resumed))
        // The resumed screen must show progress 3/4 and the question expected there, proving the
        // saved answers came back from the server.
        assertTrue(shown.toString(), shown.containsAll(listOf("3/4", "我觉得我可能将要发疯")))
    }

    @Test
    fun unknownScaleShowsServerMessage() {
        signIn()
        // "NOPE" is a paper id the server has no scale for, and its message must appear on the
        // detail screen.
        val d = detail("NOPE")
        assertTrue(texts(root(d)).toString(), texts(root(d)).contains("量表不存在"))
    }

    @Test
    fun searchWithoutMatchShowsEmptyPage() {
        signIn()
        val search = launch(SearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.search)
        box.setText("不存在的量表")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle(1500)
        // A search with no match must show the empty page's text.
        assertTrue(texts(root(search)).contains("暂无数据"))
    }
}
