/*
 * Covers interview booking, notifications and counsellor chat under Robolectric. Booking runs
 * through OrderDateActivity: the date field opens a dialog, a day row is picked, optionally a
 * period tab, then a time slot row; confirm and a continue button send it, and a result dialog
 * leads on to MyInterviewActivity. Tests sign in as a student, a counsellor or the two-role
 * account with a chosen role, then check toasts, dialog texts and list rows. Dates are counted
 * from today, so booked slots lie in the future whenever the tests run.
 */
package me.gkd.xs.ps

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.body.MessageActivity
import me.gkd.xs.ps.ui.activity.body.OrderDateActivity
import me.gkd.xs.ps.ui.activity.message.MessageConversationActivity
import me.gkd.xs.ps.ui.activity.mine.MyInterviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * LocalDate.toString gives the yyyy-MM-dd form that day rows and booking texts are matched
     * against; JUnit builds a new instance per test, so the value is taken once for each test.
     */
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    /**
     * Callers must already have a dialog open; the decor view of the one currently shown is
     * returned.
     */
    private fun dialogRoot(): View = shownDialog()!!.window!!.decorView

    /** Taps the list row (RecyclerView item) that shows [text]. */
    private fun tapRow(root: View, text: String) {
        var view: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        // Stops at the direct child of a RecyclerView, so the whole item view is clicked whichever
        // inner view holds the text.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        idle(600)
    }

    private fun tap(view: View) {
        view.performClick()
        idle(600)
    }

    /** On the booking screen: a day, then a slot of its period tab ([tab] null = morning, shown first). */
    private fun pick(order: OrderDateActivity, day: String, tab: Int?, slot: String) {
        // dialogRoot is read again at every step, so each tap targets whichever dialog is showing
        // at that moment; a non-null tab switches the period before the slot row is searched.
        tap(order.findViewById(R.id.et_date))
        tapRow(dialogRoot(), day)
        if (tab != null) tap(dialogRoot().findViewById(tab))
        tapRow(dialogRoot(), slot)
    }

    /** Confirms the booking on the booking screen; returns the texts of the dialog that follows, if any. */
    private fun confirm(order: OrderDateActivity): List<String> {
        tap(order.findViewById(R.id.tv_confirm))
        // Confirm opens a first dialog whose continue button sends the booking; idle(1500) then
        // lets the outcome show before any following dialog is read.
        click(dialogRoot(), order.getString(R.string.order_continue))
        idle(1500)
        // Gives an empty list when no dialog follows, as when the booking is refused with a toast
        // instead.
        return shownDialog()?.let { texts(it.window!!.decorView) }.orEmpty()
    }

    /**
     * Looks inside the view holder at adapter position 0, so tests rely on their booking being the
     * first row; the holder exists only while that row is laid out.
     */
    private fun rowButton(mine: MyInterviewActivity, id: Int): View =
        mine.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    @Test
    fun interviewBookedFromHomeReminderShowsRoomAndIsListed() {
        val main = signIn()
        // Right after sign-in the home screen shows a reminder dialog that names the signed-in
        // user, and its appointment button opens booking.
        assertTrue(texts(dialogRoot()).any { it.contains("张三") })
        click(dialogRoot(), main.getString(R.string.make_an_ppointment))
        val order = follow(main, OrderDateActivity::class.java)
        idle(1500)
        pick(order, tomorrow, R.id.tv_xw, "14:00-14:30")
        assertEquals("14:00-14:30", order.findViewById<EditText>(R.id.et_time).text.toString())
        val done = confirm(order)
        assertTrue(done.toString(), done.contains(order.getString(R.string.interview_appointment_successful)))
        // One dialog text must carry the chosen day, the slot and the meeting number together.
        assertTrue(done.toString(), done.any { it.contains(tomorrow) && it.contains("14:00-14:30") && it.contains("123 456 789") })
        click(dialogRoot(), order.getString(R.string.i_see))
        val mine = follow(order, MyInterviewActivity::class.java)
        idle(1500)
        // The list shows the slot split into start and end times, its 30 min length and the
        // pending state.
        assertTrue(texts(mine.window.decorView).containsAll(listOf(tomorrow, "14:00", "14:30", "30 min", mine.getString(R.string.pending))))
    }

    @Test
    fun bookedInterviewCannotBeJoinedYetAndCanBeCancelled() {
        val main = signIn("13900000002", roleName = "学生")
        OrderDateActivity.start(main)
        val order = follow(main, OrderDateActivity::class.java)
        idle(1500)
        pick(order, tomorrow, null, "09:00-09:30")
        confirm(order)
        click(dialogRoot(), order.getString(R.string.i_see))
        val mine = follow(order, MyInterviewActivity::class.java)
        idle(1500)
        // A booking for tomorrow cannot be joined yet, so start shows the not-started toast;
        // cancel first asks for confirmation.
        tap(rowButton(mine, R.id.button_start_interview))
        assertEquals(mine.getString(R.string.not_started), ShadowToast.getTextOfLatestToast())
        tap(rowButton(mine, R.id.button_cancel_interview))
        click(dialogRoot(), mine.getString(R.string.confirm))
        idle(1500)
        assertEquals(mine.getString(R.string.canceled), rowButton(mine, R.id.tv_state).let { (it as TextView).text.toString() })
    }

    @Test
    fun fullSlotTakesStandbyAndRefusesASecondBooking() {
        val main = signIn("13900000002", roleName = "学生")
        OrderDateActivity.start(main)
        val order = follow(main, OrderDateActivity::class.java)
        idle(1500)
        val day = LocalDate.now().plusDays(2).toString()
        // Two days ahead on the R.id.tv_ws tab the test expects this slot to be full, so confirm
        // asks about the alternate instead of booking outright.
        pick(order, day, R.id.tv_ws, "19:00-19:30")
        assertTrue(texts(order.window.decorView).contains("19:00-19:30"))
        tap(order.findViewById(R.id.tv_confirm))
        assertTrue(texts(dialogRoot()).contains(order.getString(R.string.do_you_confirm_the_alternate)))
        click(dialogRoot(), order.getString(R.string.order_continue))
        idle(1500)
        assertTrue(texts(dialogRoot()).contains(order.getString(R.string.houbutijiaochenggong)))
        click(dialogRoot(), order.getString(R.string.i_see))
        val mine = follow(order, MyInterviewActivity::class.java)
        idle(1500)
        assertTrue(texts(mine.window.decorView).containsAll(listOf(day, mine.getString(R.string.candidating), "1")))

        OrderDateActivity.start(mine)
        val again = follow(mine, OrderDateActivity::class.java)
        idle(1500)
        pick(again, tomorrow, R.id.tv_xw, "14:00-14:30")
        // While the standby booking is pending, a second booking is refused with a toast and
        // confirm returns no dialog.
        confirm(again)
        assertEquals("您已有待参加的面谈预约", ShadowToast.getTextOfLatestToast())

        // mine is still the earlier list screen; its first row, the standby booking, is cancelled
        // so that no pending booking is left behind.
        tap(rowButton(mine, R.id.button_cancel_interview))
        click(dialogRoot(), mine.getString(R.string.confirm))
        idle(1500)
        assertEquals(mine.getString(R.string.canceled), (rowButton(mine, R.id.tv_state) as TextView).text.toString())
    }

    @Test
    fun startedInterviewOpensMeetingLinkAndCannotBeCancelled() {
        // This account's interview has already started, so start fires an ACTION_VIEW intent for
        // the meeting link and cancel is refused.
        val main = signIn("13900000001")
        MyInterviewActivity.start(main)
        val mine = follow(main, MyInterviewActivity::class.java)
        idle(1500)
        tap(rowButton(mine, R.id.button_start_interview))
        val meeting = shadowOf(mine).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, meeting.action)
        assertEquals("http://meeting.example/j/987654321", meeting.dataString)
        tap(rowButton(mine, R.id.button_cancel_interview))
        assertEquals(mine.getString(R.string.Has_started_cannot_cancel), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookingNeedsDateThenTime() {
        signIn("13900000002", roleName = "学生")
        val order = launch(OrderDateActivity::class.java)
        idle(1500)
        tap(order.findViewById(R.id.tv_confirm))
        assertEquals(order.getString(R.string.please_choose_date), ShadowToast.getTextOfLatestToast())
        tap(order.findViewById(R.id.et_time))
        // Both confirm and the time field need a date first, so both show the same
        // please-choose-date toast.
        assertEquals(order.getString(R.string.please_choose_date), ShadowToast.getTextOfLatestToast())
        tap(order.findViewById(R.id.et_date))
        tapRow(dialogRoot(), tomorrow)
        // The dialog is dismissed right after the day pick, which leaves the time unset so that
        // confirm asks for it.
        shownDialog()!!.dismiss()
        tap(order.findViewById(R.id.tv_confirm))
        assertEquals(order.getString(R.string.please_choose_time_of_interview), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "h1280dp")
    fun notificationOpensAndStaysRead() {
        val main = signIn()
        tap(main.findViewById(R.id.iv_msg))
        val messages = follow(main, MessageActivity::class.java)
        idle(1500)
        tapRow(messages.window.decorView, "普查通知")
        assertTrue(texts(dialogRoot()).contains("2024春季心理健康普查已发布，请在截止日期前完成。"))
        click(dialogRoot(), messages.getString(R.string.sure))
        idle(1500)
        val later = launch(MessageActivity::class.java)
        idle(1500)
        val title = findText(later.window.decorView, "普查通知") as TextView
        // After a reopen, the read state shows as the tip color on the notification's title.
        assertEquals(later.getColor(R.color.texttipColor), title.currentTextColor)
    }

    @Test
    fun chatWithCounsellorShowsThreadAndSendsMessage() {
        val main = signIn()
        tap(main.findViewById(R.id.iv_msg))
        val messages = follow(main, MessageActivity::class.java)
        // Setting currentItem to 1 moves the pager to the conversations page without tapping a
        // tab.
        messages.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle(1500)
        tapRow(messages.window.decorView, "王敏")
        val chat = follow(messages, MessageConversationActivity::class.java)
        idle(1500)
        val root = chat.window.decorView
        assertTrue(texts(root).containsAll(listOf("王敏", "同学你好，下次咨询记得带上情绪记录本。", "好的老师，我会准时到。")))
        chat.findViewById<EditText>(R.id.et_input_message).setText("老师，我想改到周四。")
        tap(chat.findViewById(R.id.tv_send))
        idle(1500)
        // A sent message clears the input and appears in the thread.
        assertEquals("", chat.findViewById<EditText>(R.id.et_input_message).text.toString())
        assertTrue(texts(root).contains("老师，我想改到周四。"))
    }

    @Test
    fun counsellorSeesStudentThreadWithCounsellorPhrases() {
        val main = signIn("13900000001")
        tap(main.findViewById(R.id.iv_msg))
        val messages = follow(main, MessageActivity::class.java)
        messages.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle(1500)
        tapRow(messages.window.decorView, "张三")
        val chat = follow(messages, MessageConversationActivity::class.java)
        idle(1500)
        // 快捷消息 opens the quick phrase panel; a counsellor sees counsellor phrases and not the
        // student's.
        click(chat.window.decorView, "快捷消息")
        val shown = texts(chat.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("好的老师，我会准时到。", "同学你好，有什么可以帮你？")))
        assertFalse(shown.contains("老师您好，我想咨询一下。"))
    }

    @Test
    fun chatRefusesBlankAndOverlongAndSendsQuickPhrases() {
        val main = signIn()
        // Opens the thread directly by its id, skipping the message list.
        MessageConversationActivity.start(main, "T001", "王敏")
        val chat = follow(main, MessageConversationActivity::class.java)
        idle(1500)
        val input = chat.findViewById<EditText>(R.id.et_input_message)
        input.setText("   ")
        tap(chat.findViewById(R.id.tv_send))
        assertEquals("不能发送空白信息", ShadowToast.getTextOfLatestToast())
        // 501 characters is one over the 500 limit named in the expected toast; unlike the blank
        // case, this one is checked only after idle(1500).
        input.setText("好".repeat(501))
        tap(chat.findViewById(R.id.tv_send))
        idle(1500)
        assertEquals("请确认发送内容为文本，消息内容不能超过500字", ShadowToast.getTextOfLatestToast())

        click(chat.window.decorView, "快捷消息")
        tapRow(chat.window.decorView, "请问下次咨询是什么时间？")
        idle(1500)
        // 收起 closes the phrase panel, and the tapped phrase must then be in the thread.
        click(chat.window.decorView, "收起")
        assertTrue(texts(chat.window.decorView).contains("请问下次咨询是什么时间？"))
    }
}
