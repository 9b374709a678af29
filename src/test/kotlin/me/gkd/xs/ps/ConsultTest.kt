/*
 * Drives the counselling screens under Robolectric with real taps, then checks what each screen
 * shows, what it refuses and what the backend keeps afterwards. A test signs in and walks from the
 * home card, a banner or the mine tab into one of these: the pre-consultation hub, its step forms,
 * the slot picker or the appointment lists. It then asserts on texts, toasts, finishing state and
 * started intents. When a test needs server state only as a precondition, it posts JSON straight
 * to the local backend through api, freeUp, readyToBook and book, so the screen under test starts
 * from a known state.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zhpan.bannerview.BannerViewPager
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.util.AppCache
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
import me.gkd.xs.ps.ui.activity.evaluation.TestNewActivity
import me.gkd.xs.ps.ui.activity.home.TeacherActivity
import me.gkd.xs.ps.ui.activity.home.TeacherInfoDetailActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity
import me.gkd.xs.ps.ui.fragment.BodyFragment
import me.gkd.xs.ps.ui.fragment.MineFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.AllMyReservationFragment
import me.gkd.xs.ps.ui.fragment.mineReservation.FinishedReservationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/** Jobs D1–D5: counsellors, the pre-consultation steps, booking a slot, my appointments, rating. */
@RunWith(RobolectricTestRunner::class)
class ConsultTest {
    /**
     * Clears the click guard's memory of the last click before each test, so a test's first tap is
     * not judged against a click left over from the test before.
     */
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * LocalDate.toString gives the ISO form yyyy-MM-dd, which is the form the slot detail and the
     * appointment rows are matched against, followed by a slot time.
     */
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    private fun root(a: Activity): View = a.window.decorView
    /**
     * Expects a dialog to be showing: with none, the first !! throws NullPointerException rather
     * than returning null.
     */
    private fun dialogRoot(): View = shownDialog()!!.window!!.decorView
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps a view with a debounced click handler, then lets replies arrive. */
    private fun tap(view: View, millis: Long = 600) {
        // The wait is 600 ms by default; callers that expect a server reply before asserting pass
        // 1500 or 2000.
        view.performClick()
        idle(millis)
    }

    private fun tap(a: Activity, id: Int, millis: Long = 600) = tap(a.findViewById<View>(id), millis)

    /**
     * Depth-first, parent before children, returning the first match. isShown is false under any
     * hidden ancestor, so a hidden subtree is still walked but never yields a view.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) && view.isShown -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun findContaining(view: View, text: String): View? = when {
        // A null text counts as no match; the test is a substring test, so "15:00" also matches a
        // row reading "<date> 15:00".
        view is TextView && view.isShown && view.text?.toString()?.contains(text) == true -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findContaining(view.getChildAt(it), text) }
        else -> null
    }

    /** The row (direct child of its list) that shows [text]. */
    private fun rowOf(view: View): View {
        var v = view
        // Climbs until the parent is a RecyclerView, which makes v a direct item view. If no
        // RecyclerView sits above, the climb reaches the decor view, whose parent is not a View,
        // and the cast throws ClassCastException.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * On a miss the error lists every text found under root, so a failing test shows what the
     * screen held.
     */
    private fun clickRow(root: View, text: String) =
        tap(rowOf(findText(root, text) ?: error("no \"$text\" among ${texts(root)}")))

    /** The row of [list] showing a text that contains [text], scrolling the list to it. */
    private fun rowWith(list: RecyclerView, text: String): View {
        // Only laid-out rows can be searched, so the list is scrolled to each adapter position in
        // turn with a 100 ms wait. The first visible match anywhere in the list wins, which may be
        // a row other than position i. With 10 items and the text only in item 7, the loop returns
        // once scrolling has brought item 7 on screen.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle(100)
            findContaining(list, text)?.let { return rowOf(it) }
        }
        // Reached only when no position brought a matching row on screen, including when the
        // adapter has no items.
        error("no row with \"$text\" among ${texts(list)}")
    }

    /**
     * Yields null when the view is gone or under a hidden ancestor, which the tests use to assert
     * that a row's button is not offered.
     */
    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    /** A request straight to the stand-in, as another client would send it (no session: the body names the user). */
    private fun api(path: String, body: String): JsonObject {
        // Talks HTTP to the backend's local port with no session or cookie; the user is identified
        // only by UserID in the JSON body.
        val c = URL("http://127.0.0.1:${Backend.server.port()}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        // The reply is read as a JSON object whether or not the status is an error. An error
        // status makes inputStream throw IOException before parsing.
        val reply = JsonParser.parseString(c.inputStream.use { String(it.readBytes()) }).asJsonObject
        // Any non-zero Code fails the setup step with IllegalArgumentException, naming the path
        // and the whole reply.
        require(reply["Code"].asInt == 0) { "$path: $reply" }
        return reply
    }

    /** Cancels [uid]'s active bookings: while one is held, the hub opens none of its steps. */
    private fun freeUp(uid: String) {
        // State "1" selects the bookings to cancel, and each one found is cancelled by its
        // AppointmentID with a fixed cause; an empty list leaves nothing to do.
        for (a in api("ConsultAppoint/GetMyAppointList", """{"UserID":"$uid","State":"1"}""")["Data"].asJsonArray)
            api("ConsultAppoint/CancelMyAppoint", """{"UserID":"$uid","AppointmentID":"${a.asJsonObject["AppointmentID"].asString}","CancelCause":"改期"}""")
    }

    /** Done as another client would: the steps booking needs; returns the draft's AppointmentID. */
    private fun readyToBook(uid: String): String {
        // Cancels first, so a booking held from an earlier test does not block the steps that
        // follow.
        freeUp(uid)
        // Data comes back as a string rather than a JSON object; DataUtils.decode turns it into
        // JSON text, whose ConsultInfo carries the draft AppointmentID that every later step and
        // the booking must name.
        val home = JsonParser.parseString(DataUtils.decode(api("ConsultAppoint/GetConsultHome", """{"UserID":"$uid"}""")["Data"].asString)).asJsonObject
        val id = home["ConsultInfo"].asJsonObject["AppointmentID"].asString
        api("ConsultAppoint/SubmitBasicInfo", """{"UserID":"$uid","AppointmentID":"$id","OnlySon":"1","HomeType":"0","IsSubsidy":"0","FatherDegree":"1","MatherDegree":"1","FamilyStatus":"0","EconStatus":"3","LikeLevel":"4","MentalHistory":"0"}""")
        api("ConsultAppoint/SubmitConsultInfo", """{"UserID":"$uid","AppointmentID":"$id","ConsultType":"0","ConsultTheme":"2","ConsultCntIntroduce":"和室友相处不好","IsHurt":"0","IsAttack":"0","IsSpiritCure":"0"}""")
        for (code in listOf("SAS", "SDS")) {
            // Builds four answers per paper, each prefixed by ';'. For it = 2 and code SDS the
            // piece is ";SDS-Q2|SDS-Q2-A1|||0|1", so the last field runs 0 to 3 over the four
            // questions.
            val answers = (1..4).joinToString("") { ";$code-Q$it|$code-Q$it-A1|||0|${it - 1}" }
            // SourceFlg "3" is the same value the hub puts in the sourceFlg extra when it opens a
            // pre-test, as sdsPreTestScoreShowsOnHub checks.
            api("Paper/SubmitAPP", """{"UserID":"$uid","PaperID":"$code","SourceNo":"0","SourceFlg":"3","IsSubmit":"1","TmpResult":"$answers"}""")
        }
        return id
    }

    /**
     * Runs the whole readyToBook preparation, then submits the draft for slot number [slot]. The
     * tests only rely on what the lists show afterwards, not on how slot numbers map to times.
     */
    private fun book(uid: String, slot: Int) =
        api("ConsultAppoint/SubmitConsultAPP", """{"UserID":"$uid","AppointmentID":"${readyToBook(uid)}","ConsultSchID":"$slot"}""")

    /** Home card "consult" -> the pre-consultation hub. */
    private fun hub(main: MainActivity): ConsultEvaluationActivity {
        tap(main.window.decorView.findViewById<View>(R.id.include_cardViewConsult))
        // The extra 1.5 s lets the hub load its step states before callers read them.
        return follow(main, ConsultEvaluationActivity::class.java).also { idle(1500) }
    }

    /** Mine tab -> "my appointments". */
    private fun myAppointments(main: MainActivity): MyConsultActivity {
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        // The last page of the main pager is taken to be the mine tab; smoothScroll false switches
        // at once.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        idle(1500)
        // The row is found by the my_order string resource, so the lookup follows the app's
        // language setting.
        clickRow(main.supportFragmentManager.fragments.first { it is MineFragment }.requireView(), main.getString(R.string.my_order))
        return follow(main, MyConsultActivity::class.java).also { idle(2000) }
    }

    private fun list(a: MyConsultActivity, type: Class<out Fragment>): RecyclerView {
        // The finished list sits on page 3 of this screen's pager and needs that page selected
        // before its fragment and view exist. Any other type is looked up without changing page.
        if (type == FinishedReservationFragment::class.java) {
            a.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(3, false)
            idle(1500)
        }
        // first throws NoSuchElementException if no fragment of that type is attached yet.
        return a.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById(R.id.recyclerView)
    }

    /** The day [n] days from today in the week strip. */
    private fun day(days: RecyclerView, n: Int): View {
        // Position n is n days after today. The holder is only there once the strip has laid it
        // out, so the !! fails if 100 ms was not enough.
        days.scrollToPosition(n)
        idle(100)
        return days.findViewHolderForAdapterPosition(n)!!.itemView.findViewById(R.id.tv_time)
    }

    @Test
    fun bannerOpensCounsellorListAndDetail() {
        val main = signIn()
        // Page 1 of the main pager is the body tab.
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idle(1500)
        val banner = find(main.supportFragmentManager.fragments.first { it is BodyFragment }.requireView(), BannerViewPager::class.java)!!
        // The banner's first child is its ViewPager2, whose own first child is the RecyclerView
        // holding the pages, so page 1's item view can be tapped directly.
        val pages = banner.getChildAt(0) as ViewPager2
        pages.setCurrentItem(1, false)
        idle()
        tap((pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView)
        val teachers = follow(main, TeacherActivity::class.java)
        idle(1500)
        val row = rowWith(teachers.findViewById(R.id.rv_teacher), "陈静")
        // The row is picked by the counsellor's name, and its tip label must show the role text.
        assertEquals("咨询师", rowText(row, R.id.tv_tip))
        tap(row)
        val detail = follow(teachers, TeacherInfoDetailActivity::class.java)
        assertEquals("陈静", text(detail, R.id.tv_name))
        assertEquals("应用心理学硕士在读，朋辈心理辅导员。", text(detail, R.id.tv_person_content))
        assertEquals("学业压力、睡眠问题", text(detail, R.id.tv_consult_content))
        // The order button on a counsellor's detail leads into the same pre-consultation hub that
        // the home card opens.
        tap(detail, R.id.tv_order)
        follow(detail, ConsultEvaluationActivity::class.java)
    }

    @Test
    fun hubRefusesToStartAnOrderBeforeEachStepIsDone() {
        // the second account, signed in as a student, has done none of the steps; the update flag is no consent
        AppCache.setVersionFlag(true)
        val hub = hub(signIn("13900000002", roleName = "学生"))
        // This check runs before any tap: even with the version flag set, the consent box starts
        // unticked.
        assertFalse(hub.findViewById<CheckBox>(R.id.cb_sure).isChecked)
        assertEquals(listOf("去填写", "去填写", "未测评", "未测评"),
            listOf(R.id.tv_base_state, R.id.tv_question_state, R.id.tv_sas_score, R.id.tv_sds_score).map { text(hub, it) })
        // Two refusals come in order: first for the missing consent, then, with consent ticked,
        // for the missing basic information.
        tap(hub, R.id.tv_start_order)
        assertEquals("请完成授权", toast())
        hub.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(hub, R.id.tv_start_order)
        assertEquals("请先完善基本信息", toast())
        // nextStartedActivity is null, which shows that neither press opened a screen.
        assertNull(shadowOf(hub).nextStartedActivity)
    }

    @Test
    fun stepFormsRefuseMissingAnswers() {
        val main = signIn("13900000002", roleName = "学生")
        val hub = hub(main)
        // The basic screen's next button goes on to the family form without any answer, so the
        // refusal comes only at completion.
        tap(hub, R.id.cl_base)
        val basic = follow(hub, BasicInfoActivity::class.java)
        tap(basic, R.id.tv_next)
        val family = follow(basic, FamilyInformationActivity::class.java)
        // With nothing chosen, completion stops at the first unanswered question and starts no
        // screen.
        tap(family, R.id.tv_complete)
        assertEquals("请选择是否独生", toast())
        assertNull(shadowOf(family).nextStartedActivity)

        tap(hub, R.id.cl_question)
        val questions = follow(hub, QuestionnaireActivity::class.java)
        idle(1500)
        // An empty question is refused on the screen itself, before anything is sent.
        tap(questions, R.id.tv_submit)
        assertEquals("请填写咨询问题", toast())
        // without a theme the server refuses, and its message is shown
        questions.findViewById<EditText>(R.id.et_question).setText("睡不好")
        // The longer wait lets the server's refusal arrive.
        tap(questions, R.id.tv_submit, 1500)
        assertEquals("请选择咨询方式和咨询主题", toast())
        // A refused submit leaves the form open with its input intact.
        assertFalse(questions.isFinishing)

        tap(hub, R.id.tv_informed_consent)
        val consent = follow(hub, SauthorizationActivity::class.java)
        consent.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(consent, R.id.tv_complete)
        // Ticking consent is not enough; completion also needs a signature.
        assertEquals("请先签名", toast())
    }

    @Test
    fun familyInformationIsSavedAndHubShowsItDone() {
        // The tests pair freeUp("S001") with a signIn() that takes no arguments as the same user.
        freeUp("S001")
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.cl_base)
        val basic = follow(hub, BasicInfoActivity::class.java)
        // The basic screen is filled in from the profile: the user's name and ID number appear
        // without any typing.
        assertTrue(texts(root(basic)).containsAll(listOf("张三", "110101200305011234")))
        tap(basic, R.id.tv_next)
        val family = follow(basic, FamilyInformationActivity::class.java)
        tap(family, R.id.rb_sure_only)
        // Answering that the user is not an only child opens a dialog for birth order. The "2"
        // typed there comes back later in tv_son_order.
        tap(family, R.id.rb_no_only)
        dialogRoot().findViewById<EditText>(R.id.et_input).setText("2")
        click(dialogRoot(), "确定")
        for (id in listOf(R.id.rb_village, R.id.rb_sure_subsidy, R.id.rb_senior_father, R.id.rb_junior_mother,
                R.id.rb_divorce_family, R.id.rb_two_economics, R.id.rb_five_love, R.id.rb_anxious_member)) tap(family, id, 100)
        tap(family, R.id.tv_complete, 1500)
        // Completing the family form leads to a new hub instance, and that instance is the one
        // read afterwards.
        val hub2 = follow(family, ConsultEvaluationActivity::class.java)
        idle(1500)
        assertEquals("已填写", text(hub2, R.id.tv_base_state))
        // what was stored comes back into the form
        tap(hub2, R.id.cl_base)
        val basic2 = follow(hub2, BasicInfoActivity::class.java)
        tap(basic2, R.id.tv_next)
        val family2 = follow(basic2, FamilyInformationActivity::class.java)
        assertEquals("2", text(family2, R.id.tv_son_order))
        assertTrue(family2.findViewById<android.widget.RadioButton>(R.id.rb_anxious_member).isChecked)
    }

    @Test
    fun questionnaireIsSavedAndHubShowsItDone() {
        freeUp("S001")
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.cl_question)
        val questions = follow(hub, QuestionnaireActivity::class.java)
        idle(1500)
        tap(questions, R.id.tv_content)
        val modes = find(dialogRoot(), ListView::class.java)!!
        // Item 1 of the mode list is the one later expected to read as the Online string.
        modes.performItemClick(modes.getChildAt(1), 1, 0)
        idle()
        tap(questions, R.id.cl_type)
        // The third theme in the dialog grid is picked, and tv_sure confirms it.
        tap(find(dialogRoot(), RecyclerView::class.java)!!.getChildAt(2))
        tap(dialogRoot().findViewById<View>(R.id.tv_sure))
        questions.findViewById<EditText>(R.id.et_question).setText("最近情绪低落")
        tap(questions, R.id.tv_submit, 1500)
        // A successful submit finishes the form. The hub is then reopened from the home card so
        // its states are loaded again from the server.
        assertTrue(questions.isFinishing)
        val hub2 = hub(main)
        assertEquals("已填写", text(hub2, R.id.tv_question_state))
        tap(hub2, R.id.cl_question)
        val again = follow(hub2, QuestionnaireActivity::class.java)
        assertEquals("最近情绪低落", text(again, R.id.et_question))
        // The theme is compared with what the first form showed rather than with a fixed text, so
        // it does not depend on the order of themes.
        assertEquals(text(questions, R.id.tv_type), text(again, R.id.tv_type))
        assertEquals(again.getString(R.string.Online), text(again, R.id.tv_content))
    }

    @Test
    fun sdsPreTestScoreShowsOnHub() {
        freeUp("S001")
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.cl_sds)
        // peek leaves the intent queued, so follow can still take it on the next line.
        val started = shadowOf(hub).peekNextStartedActivity()
        assertEquals(listOf("SDS", "3"), listOf(started.getStringExtra("paperID"), started.getStringExtra("sourceFlg")))
        val detail = follow(hub, EvaluationDetail::class.java)
        idle(1500)
        tap(detail, R.id.test_start, 1500)
        val test = follow(detail, TestNewActivity::class.java)
        idle(1500)
        // One pass per question: each pass scrolls the answer list from the top, finds the first
        // visible row offering the answer text and taps its ll_answer, or the row itself when it
        // has none.
        repeat(4) {
            val answer = rowWith(find(root(test), RecyclerView::class.java)!!, "绝大部分或全部时间")
            tap(answer.findViewById<View>(R.id.ll_answer) ?: answer, 1500)
        }
        // After the last answer, a dialog has to be confirmed before the result is sent and the
        // test screen closes.
        click(dialogRoot(), test.getString(R.string.to_continue))
        idle(1500)
        assertTrue(test.isFinishing)
        val hub2 = hub(main)
        // four answers scored 4, as a standard score (x1.25)
        assertEquals("20分", text(hub2, R.id.tv_sds_score))
    }

    @Test
    fun signedConsentTicksTheHubAndStoresTheSignature() {
        freeUp("S001")
        val main = signIn()
        val hub = hub(main)
        tap(hub, R.id.tv_informed_consent)
        val consent = follow(hub, SauthorizationActivity::class.java)
        tap(consent, R.id.iv_autograph)
        val pad = follow(consent, SignatureActivity::class.java)
        // Saving the pad needs the longer wait, then a confirm dialog, before the pad sets its
        // result.
        tap(pad, R.id.tv_save, 2000)
        click(dialogRoot(), pad.getString(R.string.sure))
        // The pad returns the stored signature's location in the "url" extra; it is kept to
        // compare with what the hub passes on later.
        val url = shadowOf(pad).resultIntent.getStringExtra("url")!!
        assertTrue(pad.isFinishing)
        // Robolectric does not pass a finished activity's result back on its own, so the pad's
        // code and intent are handed to the consent screen by hand. The consent screen's result
        // goes to the hub the same way below.
        shadowOf(consent).receiveResult(pad.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        idle(2000)
        consent.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(consent, R.id.tv_complete)
        assertTrue(consent.isFinishing)
        shadowOf(hub).receiveResult(consent.intent, shadowOf(consent).resultCode, shadowOf(consent).resultIntent)
        // The hub's box is ticked from the consent screen's result, not by the test.
        assertTrue(hub.findViewById<CheckBox>(R.id.cb_sure).isChecked)
        // the signature is kept: the hub, loaded again, hands it to the consent screen
        val hub2 = hub(main)
        assertTrue(hub2.findViewById<CheckBox>(R.id.cb_sure).isChecked)
        tap(hub2, R.id.tv_informed_consent)
        assertEquals(url, shadowOf(hub2).nextStartedActivity.getStringExtra("ElectronicSignature"))
    }

    @Test
    fun bookingAFreeSlotShowsSuccessAndListsIt() {
        // Every step is completed through the API, so the hub lets this user order once consent is
        // ticked.
        readyToBook("S001")
        val main = signIn()
        val hub = hub(main)
        // Consent is ticked on the screen itself, since the hub refuses to start an order without
        // it.
        hub.findViewById<CheckBox>(R.id.cb_sure).isChecked = true
        tap(hub, R.id.tv_start_order)
        val slots = follow(hub, ConsultMainActivity::class.java)
        idle(1500)
        val days = slots.findViewById<RecyclerView>(R.id.rv_consult_time)
        // The day three days ahead lists one counsellor but not the other.
        tap(day(days, 3), 1500)
        assertTrue(texts(root(slots)).contains("陈静"))
        assertFalse(texts(root(slots)).contains("王敏"))
        // the header's filter drawer, online only: 陈静's slot that day is of the other way
        tap(slots, R.id.iv_select)
        // The drawer's Online option is picked by tapping its whole row, not just its label.
        tap(rowOf(findText(dialogRoot(), slots.getString(R.string.Online))!!))
        tap(findText(dialogRoot(), "确定")!!, 1500)
        assertFalse(texts(root(slots)).contains("陈静"))
        // Day 1 is tomorrow, the same date the detail and list assertions are built from.
        tap(day(days, 1), 1500)
        clickRow(root(slots), "王敏")
        val detail = follow(slots, ConsultDetailActivity::class.java)
        idle(1500)
        assertEquals("$tomorrow 09:00-09:50", text(detail, R.id.tv_counselor_time))
        tap(detail, R.id.tv_counselor_sure, 1500)
        val result = follow(detail, ConsultResultActivity::class.java)
        assertEquals("预约成功", text(result, R.id.tv_result_successful))
        tap(result, R.id.tv_see_consult)
        val mine = follow(result, MyConsultActivity::class.java)
        idle(2000)
        // The result screen's link opens the appointment list, where the new booking's row shows
        // the state for a consultation still to come.
        val row = rowWith(list(mine, AllMyReservationFragment::class.java), "$tomorrow 09:00")
        assertEquals("待咨询", rowText(row, R.id.tv_consult_state))
        // the same registration cannot book twice: the server's refusal is shown
        tap(detail, R.id.tv_counselor_sure, 1500)
        assertEquals("预约信息不存在或已提交", toast())
    }

    @Test
    fun bookingIsCancelledFromItsDetailScreen() {
        // The booking is made through the API, and the test then looks for tomorrow's 15:00 row.
        book("S001", 4)
        val main = signIn()
        val mine = myAppointments(main)
        tap(rowWith(list(mine, AllMyReservationFragment::class.java), "$tomorrow 15:00"))
        val detail = follow(mine, MyReservationDetailActivity::class.java)
        assertEquals("陈静", text(detail, R.id.tv_consult_name_info))
        assertEquals("未完成", text(detail, R.id.tv_order_state))
        tap(detail, R.id.tv_cancel_order)
        // Confirming with an empty reason is refused with a toast, and the dialog stays.
        tap(dialogRoot().findViewById<View>(R.id.tv_right))
        assertEquals("内容不能为空", toast())
        dialogRoot().findViewById<EditText>(R.id.et_reminder).setText("  ")
        // A reason of only spaces is refused too; the dialog still showing is what proves it.
        tap(dialogRoot().findViewById<View>(R.id.tv_right))
        assertNotNull(shownDialog())
        dialogRoot().findViewById<EditText>(R.id.et_reminder).setText("临时有课")
        tap(dialogRoot().findViewById<View>(R.id.tv_right), 1500)
        assertEquals("取消成功", toast())
        // After cancelling, the detail shows the closed state and the reason without being
        // reopened.
        assertEquals("已关闭", text(detail, R.id.tv_order_state))
        assertEquals("临时有课", text(detail, R.id.tv_cancel_reason))
        // The list is reopened through the mine tab, so the cancelled state is what the server now
        // reports.
        val again = myAppointments(main)
        val row = rowWith(list(again, AllMyReservationFragment::class.java), "$tomorrow 15:00")
        assertEquals("已取消", rowText(row, R.id.tv_consult_state))
    }

    @Test
    fun confirmingAttendanceOfAFinishedConsultationAllowsRatingIt() {
        val mine = myAppointments(signIn())
        val yesterday = LocalDate.now().minusDays(1).toString()
        var row = rowWith(list(mine, AllMyReservationFragment::class.java), yesterday)
        // Before arrival is confirmed, yesterday's row offers no rating button.
        assertNull(rowText(row, R.id.tv_comment))
        tap(row.findViewById<View>(R.id.tv_consult_confirm))
        click(dialogRoot(), mine.getString(R.string.confirme_arrival))
        idle(1500)
        // The row is looked up again because the list reloads after the confirm, and the old row
        // view may now show another item.
        row = rowWith(list(mine, AllMyReservationFragment::class.java), yesterday)
        assertNull(rowText(row, R.id.tv_consult_confirm))
        assertEquals("评价", rowText(row, R.id.tv_comment))
    }

    @Test
    fun ratingAFinishedConsultation() {
        val main = signIn()
        val mine = myAppointments(main)
        val day = LocalDate.now().minusDays(3).toString()
        // Rating starts from the finished tab on the row dated three days ago.
        tap(rowWith(list(mine, FinishedReservationFragment::class.java), day).findViewById<View>(R.id.tv_comment))
        val rating = follow(mine, RatingStarActivity::class.java)
        idle(1500)
        // An impression tag is chosen by its text in the tag list, then a comment is typed.
        tap(rowWith(rating.findViewById(R.id.impress_recyclerview), "耐心"))
        rating.findViewById<EditText>(R.id.et_rating).setText("很有收获")
        tap(rating, R.id.tv_submit, 1500)
        assertEquals("评价成功", toast())
        assertTrue(rating.isFinishing)
        val again = myAppointments(main)
        // Once rated, the reopened finished list no longer offers the rating button on that row.
        assertNull(rowText(rowWith(list(again, FinishedReservationFragment::class.java), day), R.id.tv_comment))
    }
}
