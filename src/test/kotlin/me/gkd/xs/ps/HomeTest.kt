/*
 * Exercises the home tab and the screens reached from it under Robolectric: today's agenda and
 * scale cards, adding and checking an agenda entry, announcements with their page and attachment,
 * the hotline card and quick item, and the banners of the home and body tabs. Each test signs in,
 * taps through real views and asserts on visible texts, toasts, the URL a WebView last loaded or
 * the intent an activity started. Platform date and time pickers are set through their update
 * methods and confirmed with their positive buttons. A screen that must hand back a result is
 * launched from the captured intent, and its result is passed back by hand.
 */
package me.gkd.xs.ps

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.necer.calendar.MonthCalendar
import com.zhpan.bannerview.BannerViewPager
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.body.ConsultEvaluationActivity
import me.gkd.xs.ps.ui.activity.body.PictureActivity
import me.gkd.xs.ps.ui.activity.body.WebActivity
import me.gkd.xs.ps.ui.activity.home.AgendaActivity
import me.gkd.xs.ps.ui.activity.home.AgendaDetailActivity
import me.gkd.xs.ps.ui.activity.home.AnnouncementDetailActivity
import me.gkd.xs.ps.ui.activity.home.AnnouncementListActivity
import me.gkd.xs.ps.ui.activity.home.ChooseReminberTime
import me.gkd.xs.ps.ui.activity.home.HotLineActivity
import me.gkd.xs.ps.ui.fragment.BodyFragment
import me.gkd.xs.ps.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Clears the click guard's last-click memory before every test, so a test's first tap is not
     * judged against the previous test's.
     */
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * first throws NoSuchElementException if the home fragment is not attached.
     */
    private fun home(main: MainActivity): View = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()

    /** Taps the list row (RecyclerView item) that shows [text]. */
    private fun tapRow(root: View, text: String) {
        var view: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        // Climbs to the direct child of the nearest RecyclerView above the found text. With no
        // RecyclerView above it, the cast fails once the decor view's non-View parent is reached.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        idle(600)
    }

    private fun tap(view: View) {
        view.performClick()
        idle(600)
    }

    /** Taps a day of the month grid the way a finger does. */
    private fun tapDay(calendar: MonthCalendar, day: LocalDate) {
        // The grid is taken to start on the Sunday on or before the 1st of the current month.
        // DayOfWeek values run Monday 1 to Sunday 7, so value % 7 is the number of leading days,
        // and a month starting on a Sunday begins at its own 1st.
        val first = LocalDate.now().withDayOfMonth(1)
        // Worked example: if the 1st is a Wednesday (3), the grid starts 3 days earlier, so the
        // 10th is cell 9 + 3 = 12, which gives column 5 and row 1.
        val cell = (day.toEpochDay() - first.minusDays((first.dayOfWeek.value % 7).toLong()).toEpochDay()).toInt()
        // The tap lands in the middle of its cell, for a grid of 7 columns and 6 rows; cell 12
        // gives x = 5.5/7 of the width and y = 1.5/6 of the height.
        val x = (cell % 7 + 0.5f) * calendar.width / 7f
        val y = (cell / 7 + 0.5f) * calendar.height / 6f
        val t = SystemClock.uptimeMillis()
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up at the same point 50 ms apart, dispatched to the calendar, make it see
        // a tap rather than a drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(1500)
    }

    private fun agendaTexts(agenda: AgendaActivity) = texts(agenda.findViewById(R.id.rv_consult_counselor))

    @Test
    fun homeShowsTodaysAgendaScalesAndUnreadBadge() {
        val root = home(signIn())
        val shown = texts(root)
        // The texts found are used as the failure message, so a miss shows everything the home tab
        // displayed.
        assertTrue(shown.toString(), shown.containsAll(listOf("心理健康讲座", "14:00 - 15:30")))
        val badge = root.findViewById<TextView>(R.id.msg_count)
        // The badge must be visible and hold a number above zero; text that is not a number makes
        // toInt throw.
        assertTrue(badge.isShown && badge.text.toString().toInt() > 0)
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        // The scale entries are further down the list and only exist as views once scrolled into
        // layout.
        list.scrollToPosition(1)
        idle()
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("焦虑自评量表（SAS）", "抑郁自评量表（SDS）")))
    }

    @Test
    fun agendaAddedFromHomeIsListedOnItsDay() {
        val main = signIn()
        tap(home(main).findViewById(R.id.iv_add_schedule))
        val detail = follow(main, AgendaDetailActivity::class.java)
        val day = LocalDate.now().plusDays(3)
        detail.findViewById<EditText>(R.id.et_agenda_theme).setText("朋辈倾听练习")
        detail.findViewById<EditText>(R.id.tv_agenda_address).setText("心理中心团辅室")
        detail.findViewById<EditText>(R.id.et_agenda_note).setText("带上笔记本")
        tap(detail.findViewById(R.id.include_agenda_date))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from 0, hence the -1.
            updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        tap(detail.findViewById(R.id.include_agenda_starttime))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(16, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        tap(detail.findViewById(R.id.include_agenda_endtime))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(17, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        tap(detail.findViewById(R.id.ll_agenda_remind))
        val ask = shadowOf(detail).nextStartedActivity
        // The reminder screen is launched from the intent the detail started, so it receives the
        // same extras.
        val remind = launch(ChooseReminberTime::class.java, ask)
        findText(remind.window.decorView, "30" + remind.getString(R.string.minutes_ago_remind))!!.performClick()
        tap(remind.findViewById(R.id.tool_bar_right))
        // The chosen reminder is passed back to the detail screen by hand, because Robolectric
        // does not deliver a result on its own.
        shadowOf(detail).receiveResult(ask, shadowOf(remind).resultCode, shadowOf(remind).resultIntent)
        // The calendar permissions are granted before saving, so the test does not depend on a
        // runtime permission prompt.
        shadowOf(detail.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        tap(detail.findViewById(R.id.tv_save_agenda_detail))
        // Saving asks for confirmation in a dialog; the toast and the finish come only after the
        // okay button.
        click(shownDialog()!!.window!!.decorView, detail.getString(R.string.okay))
        idle(1500)
        assertEquals("日程已保存", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)

        tap(home(main).findViewById(R.id.tv_more_schedule))
        val agenda = follow(main, AgendaActivity::class.java)
        idle(1500)
        // Before a day is chosen, the agenda list shows an entry from today.
        assertTrue(agendaTexts(agenda).toString(), agendaTexts(agenda).contains("心理健康讲座"))
        tapDay(agenda.findViewById(R.id.calendar), day)
        // After the new entry's day is tapped, its first two texts must be the start time and
        // theme typed above.
        assertEquals(listOf("16:00", "朋辈倾听练习"), agendaTexts(agenda).take(2))
        tapRow(agenda.window.decorView, "朋辈倾听练习")
        val saved = follow(agenda, AgendaDetailActivity::class.java)
        assertEquals("30" + saved.getString(R.string.minutes_ago_remind), saved.findViewById<TextView>(R.id.tv_agenda_remind).text.toString())
        assertEquals("心理中心团辅室", saved.findViewById<EditText>(R.id.tv_agenda_address).text.toString())
    }

    @Test
    fun agendaRefusesMissingFieldsAndReversedTimes() {
        val main = signIn()
        tap(home(main).findViewById(R.id.iv_add_schedule))
        val detail = follow(main, AgendaDetailActivity::class.java)
        detail.findViewById<EditText>(R.id.et_agenda_theme).setText("周会")
        tap(detail.findViewById(R.id.tv_save_agenda_detail))
        // The first refusal is for the missing address, checked before any time is set.
        assertEquals(detail.getString(R.string.agenda_address_remind), ShadowToast.getTextOfLatestToast())

        tap(detail.findViewById(R.id.include_agenda_starttime))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(10, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        tap(detail.findViewById(R.id.include_agenda_endtime))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertEquals(detail.getString(R.string.end_time_must_be_later_han_start_time), ShadowToast.getTextOfLatestToast())
        val end = detail.findViewById<View>(R.id.include_agenda_endtime).findViewById<TextView>(R.id.tv_info)
        // The refused end time is not kept: its field stays empty.
        assertEquals("", end.text.toString())
    }

    @Test
    fun announcementOpensWithPageAndAttachment() {
        val main = signIn()
        tapRow(home(main), main.getString(R.string.announcement))
        val list = follow(main, AnnouncementListActivity::class.java)
        idle(1500)
        val shown = texts(list.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("关于开展心理健康月活动的通知", "心理咨询预约须知")))
        tapRow(list.window.decorView, "关于开展心理健康月活动的通知")
        val detail = follow(list, AnnouncementDetailActivity::class.java)
        idle()
        val page = detail.window.decorView
        assertTrue(texts(page).contains("关于开展心理健康月活动的通知"))
        // The web_view container holds the WebView as its first child.
        val web = page.findViewById<View>(R.id.web_view).let { (it as android.view.ViewGroup).getChildAt(0) as android.webkit.WebView }
        assertEquals("https://portal.example/notice/1.html", shadowOf(web).lastLoadedUrl)

        // Page 1 of the detail's pager holds the attachment list.
        detail.findViewById<ViewPager2>(R.id.vp_announcement_detail).setCurrentItem(1, false)
        idle()
        val files = page.findViewById<RecyclerView>(R.id.attachment_recyclerView)
        assertEquals(1, files.adapter!!.itemCount)
        files.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // An attachment tap opens the file through a generic view intent instead of a screen of
        // the app.
        val open = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://files.example/notice/month-plan.pdf", open.dataString)
    }

    @Test
    fun hotLineCardDialsAndQuickItemShowsHotlinePage() {
        val main = signIn()
        tap(home(main).findViewById<View>(R.id.include_cvHotLine))
        val hotLine = follow(main, HotLineActivity::class.java)
        // The hotline screen's number opens the dialer with a tel: URI and does not place the call
        // itself.
        hotLine.findViewById<View>(R.id.tv_hotline).performClick()
        val dial = shadowOf(hotLine).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)

        // The quick item of the same name opens a web page built from loaded data rather than a
        // URL, so the check is on that data.
        tapRow(home(main), main.getString(R.string.hot_line))
        val web = follow(main, WebActivity::class.java)
        assertTrue(shadowOf(webView(web)).lastLoadDataWithBaseURL.data.contains("24小时心理援助热线：400-000-0000"))
        assertTrue(texts(web.window.decorView).contains("热线"))
    }

    /** Turns [banner] to page [n] and taps it. */
    private fun tapBanner(banner: BannerViewPager<*>, n: Int) {
        // The banner's first child is its ViewPager2, whose first child is its RecyclerView. The
        // !! fails if page n is not laid out after the idle.
        val pager = banner.getChildAt(0) as ViewPager2
        pager.setCurrentItem(n, false)
        idle()
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n)!!.itemView.performClick()
        idle(600)
    }

    private fun webView(activity: android.app.Activity) =
        activity.findViewById<android.view.ViewGroup>(R.id.webcontent).getChildAt(0) as android.webkit.WebView

    @Test
    fun homeBannersOpenTheirPageAndNotice() {
        val main = signIn()
        val banner = home(main).findViewById<BannerViewPager<*>>(R.id.banner)
        // The home banner's page 2 opens a web page, and page 1 opens an announcement detail.
        tapBanner(banner, 2)
        val web = follow(main, WebActivity::class.java)
        assertEquals("https://portal.example/psy/week.html", shadowOf(webView(web)).lastLoadedUrl)
        tapBanner(banner, 1)
        val detail = follow(main, AnnouncementDetailActivity::class.java)
        assertTrue(texts(detail.window.decorView).contains("关于开展心理健康月活动的通知"))
    }

    @Test
    fun bodyBannerOpensPictureThatLeadsToBooking() {
        val main = signIn()
        // Page 1 of the main pager is the body tab.
        main.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        idle(1500)
        val body = main.supportFragmentManager.fragments.first { it is BodyFragment }.requireView()
        tapBanner(body.findViewById(R.id.banner), 2)
        val picture = follow(main, PictureActivity::class.java)
        assertEquals("https://portal.example/psy/week.html", shadowOf(webView(picture)).lastLoadedUrl)
        tap(picture.findViewById(R.id.tv_to_order))
        // Only the class of the started intent is checked; the hub itself is not launched here.
        assertEquals(ConsultEvaluationActivity::class.java.name, shadowOf(picture).nextStartedActivity.component!!.className)
    }
}
