/*
 * Tests the four work-management application forms of a counsellor account end to end under
 * Robolectric. Each test signs in and walks from the Mine tab through work management to one form.
 * It fills the form through its real pickers and dialogs, submits it, and reads back the rows of
 * the records tab. The helpers build on each other: tap and findOf locate and click views,
 * pickTime and pick put values into the form, submit waits for a toast or the success popup, and
 * records waits for the expected status in the first row. Replies arrive asynchronously, so every
 * wait polls with await instead of idling once.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.mine.application.BlackListActivity
import me.gkd.xs.ps.ui.activity.mine.application.FillInTheApplicationInforActivity
import me.gkd.xs.ps.ui.activity.mine.application.LongVisitorListActivity
import me.gkd.xs.ps.ui.activity.mine.application.MyApplicationActivity
import me.gkd.xs.ps.ui.activity.mine.application.VisitorListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ApplicationsTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * Clicks the first view that shows text, or the nearest ancestor that has a click listener.
     * The climb stops at the topmost View. If nothing matches, the failure message lists every
     * text on screen.
     */
    private fun tap(root: View, text: String) {
        var view: View = findText(root, text) ?: error("no \"$text\" among ${texts(root)}")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle(600)
    }

    /**
     * Reified wrapper over findOf, so callers can write root.find<DatePicker>().
     */
    private inline fun <reified T : View> View.find(): T? = findOf(this, T::class.java)

    /**
     * Depth-first, pre-order search. It returns the view itself when it matches, otherwise the
     * first match among the children in child order, and null for a leaf that doesn't match.
     */
    private fun <T : View> findOf(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findOf(view.getChildAt(it), type) }
        else -> null
    }

    /** Runs the looper until [done] holds, for at most 20 s (stand-in replies on a busy host). */
    private fun await(done: () -> Boolean) {
        // The condition is checked before each 100 ms idle. On timeout the function returns
        // without failing, so the caller's next assertion reports the problem.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) idle(100)
    }

    private fun dialogRoot(): View {
        idle()
        // Requires a dialog to be showing; the !! throws otherwise.
        return shownDialog()!!.window!!.decorView
    }

    /** Counsellor T001: Mine → work management → the application of [row] (types 0–3 in order). */
    private fun application(row: Int): FillInTheApplicationInforActivity {
        val main = signIn("13900000001")
        tap(main.window.decorView, main.getString(R.string.mine))
        idle(1000)
        tap(main.window.decorView, main.getString(R.string.work_manager))
        val apps = follow(main, MyApplicationActivity::class.java)
        // The index picks one of four entry ids: 0 leave, 1 unblock, 2 long-term, 3 restriction,
        // as the tests use them. Any other row throws IndexOutOfBoundsException.
        apps.findViewById<View>(listOf(R.id.ll_zxztsq, R.id.ll_zxcsjjsq, R.id.ll_cqzxsq, R.id.ll_zxxzsq)[row]).performClick()
        return follow(apps, FillInTheApplicationInforActivity::class.java).also { idle(1000) }
    }

    /** Opens the time picker of [row] and confirms [days] days from now at [hour]:00. */
    private fun pickTime(form: Activity, row: Int, days: Int, hour: Int) {
        form.findViewById<View>(row).performClick()
        idle()
        val root = dialogRoot()
        // The date is relative to today and add rolls over month and year. For example, 10 days
        // from 25 June gives 5 July.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        // Calendar.MONTH is zero-based, like DatePicker.updateDate, so the value is passed on
        // unchanged.
        root.find<DatePicker>()!!.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        root.find<TimePicker>()!!.apply { this.hour = hour; minute = 0 }
        tap(root, "确定")
    }

    /** Follows the picker [host] started for a result, lets [choose] pick, and hands its result back. */
    private fun <T : Activity> pick(host: Activity, type: Class<T>, choose: (T) -> Unit) {
        // The shadow records startActivityForResult. The assertion checks that the form requested
        // the expected picker before the picker is launched by hand with that same intent.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(type.name, request.intent.component!!.className)
        val picker = launch(type, request.intent)
        val list = picker.findViewById<RecyclerView>(R.id.visitor_recyclerview)
        await { list.childCount > 0 }
        choose(picker)
        // Choosing a row must finish the picker. Its result code and intent are then passed back
        // to the host as if the picker had returned normally.
        assertTrue(picker.isFinishing)
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    private fun submit(form: Activity, reason: String) {
        form.findViewById<EditText>(R.id.et_reason).setText(reason)
        // Clears earlier toasts, so only a toast raised by this submission can end the wait below.
        ShadowToast.reset()
        form.findViewById<View>(R.id.tv_submit).performClick()
        // The wait ends on a validation or server toast, or on a dialog whose texts contain
        // "提交成功".
        await { toast() != null || shownDialog()?.let { texts(it.window.decorView).contains("提交成功") } == true }
    }

    /** Checks the success popup, closes it and returns the rows of the "records" tab. */
    private fun submittedThenRecords(form: FillInTheApplicationInforActivity): List<List<String>> {
        // Uses the toast as the failure message, so a refused submission shows why.
        assertTrue(toast(), texts(dialogRoot()).contains("提交成功"))
        shownDialog()!!.dismiss()
        return records(form)
    }

    private fun records(form: FillInTheApplicationInforActivity, expect: String = "申请中"): List<List<String>> {
        tap(form.window.decorView, "查看记录")
        val list = form.findViewById<RecyclerView>(R.id.recyclerView)
        // With the default expect "申请中", the wait ends once a new pending row is first. After a
        // cancellation the caller passes "取消申请" instead.
        await { list.childCount > 0 && texts(list.getChildAt(0)).contains(expect) }
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    @Test
    fun leaveRequestIsSubmittedAndListedInRecords() {
        val form = application(0)
        pickTime(form, R.id.ll_start_time, 10, 9)
        pickTime(form, R.id.ll_end_time, 11, 18)
        submit(form, "外出参加督导培训")
        val first = submittedThenRecords(form).first()
        assertTrue(first.toString(), first.containsAll(listOf("王敏", "申请中", "外出参加督导培训")))
    }

    @Test
    fun leaveRequestRulesAndOverlapRefusedByServer() {
        val form = application(0)
        // Start time is the first rule checked, so a reason alone is refused.
        submit(form, "理由")
        assertEquals("请选择开始时间", toast())
        pickTime(form, R.id.ll_start_time, 41, 9)
        // An end date one day before the start is refused when the time is picked, before any
        // submission.
        pickTime(form, R.id.ll_end_time, 40, 9)
        assertEquals("结束时间需晚于开始时间", toast())
        pickTime(form, R.id.ll_end_time, 42, 9)
        submit(form, "")
        assertEquals("请填写原因", toast())
        submit(form, "第一次")
        shownDialog()!!.dismiss()
        // This range, day 41 12:00 to day 43 9:00, overlaps the accepted day 41 9:00 to day 42
        // 9:00, so the server rejects it.
        pickTime(form, R.id.ll_start_time, 41, 12)
        pickTime(form, R.id.ll_end_time, 43, 9)
        submit(form, "第二次")
        assertEquals("该时间段已有请假申请", toast())
    }

    @Test
    fun unblockRequestForAPickedVisitorIsListed() {
        val form = application(1)
        form.findViewById<View>(R.id.ll_person).performClick()
        pick(form, VisitorListActivity::class.java) { tap(it.window.decorView, "张三") }
        assertEquals("张三", form.findViewById<TextView>(R.id.tv_person).text.toString())
        form.findViewById<View>(R.id.ll_num).performClick()
        // Picks "2" in the count dialog that ll_num opens.
        click(dialogRoot(), "2")
        submit(form, "已补做心理评估")
        val first = submittedThenRecords(form).first()
        // The record row also shows the picked visitor's student number.
        assertTrue(first.toString(), first.containsAll(listOf("张三", "申请中", "已补做心理评估", "学号:S001")))
    }

    @Test
    fun unblockRequestNeedsReasonCountAndPerson() {
        val form = application(1)
        submit(form, "")
        assertEquals("请填写解禁原因", toast())
        submit(form, "原因")
        assertEquals("请选择解禁次数", toast())
        form.findViewById<View>(R.id.ll_num).performClick()
        click(dialogRoot(), "1")
        submit(form, "原因")
        assertEquals("请选择解禁对象", toast())
    }

    @Test
    fun longTermRequestWithPickedVisitorAndSlotIsListed() {
        val form = application(2)
        // Submits directly, with no reason set, and the first refusal concerns the person.
        form.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请选择申请对象", toast())
        form.findViewById<View>(R.id.ll_person).performClick()
        pick(form, LongVisitorListActivity::class.java) { tap(it.window.decorView, "张三") }
        assertTrue(form.findViewById<TextView>(R.id.tv_theme).text.isNotEmpty())
        form.findViewById<View>(R.id.ll_time).performClick()
        // Waits for the popup holding rv_bottom. Its first row holds a nested list of time slots,
        // and clicking the first slot fills tv_time.
        await { shownDialog()?.window?.decorView?.findViewById<View>(R.id.rv_bottom) != null }
        val slots = dialogRoot().findViewById<RecyclerView>(R.id.rv_bottom).getChildAt(0).findViewById<RecyclerView>(R.id.rv_)
        slots.getChildAt(0).performClick()
        idle()
        assertTrue(form.findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
        submit(form, "需要持续跟进")
        val first = submittedThenRecords(form).first()
        assertTrue(first.toString(), first.containsAll(listOf("张三", "申请中", "需要持续跟进")))
    }

    @Test
    fun restrictionRequestForASearchedStudentIsListed() {
        val form = application(3)
        form.findViewById<View>(R.id.ll_person).performClick()
        pick(form, BlackListActivity::class.java) {
            it.findViewById<EditText>(R.id.et_search).setText("张")
            it.findViewById<View>(R.id.tv_search).performClick()
            idle()
            // The whole list's texts must be exactly one name, so the search for "张" leaves a
            // single row showing only that name.
            val names = texts(it.findViewById<RecyclerView>(R.id.visitor_recyclerview))
            assertEquals(listOf("张三"), names)
            tap(it.window.decorView, "张三")
        }
        pickTime(form, R.id.ll_start_time, 1, 8)
        pickTime(form, R.id.ll_end_time, 30, 20)
        submit(form, "多次爽约")
        val first = submittedThenRecords(form).first()
        assertTrue(first.toString(), first.containsAll(listOf("张三", "申请中", "多次爽约")))
    }

    @Test
    fun pendingRecordCanBeCancelled() {
        val form = application(0)
        pickTime(form, R.id.ll_start_time, 20, 9)
        pickTime(form, R.id.ll_end_time, 21, 9)
        submit(form, "待取消的请假")
        val before = submittedThenRecords(form).first()
        // A pending row offers the "取消咨询暂停" action.
        assertTrue(before.toString(), before.containsAll(listOf("申请中", "取消咨询暂停", "待取消的请假")))
        tap(form.window.decorView, "取消咨询暂停")
        tap(dialogRoot(), "确定")
        // Waits until the first row's status has changed to "取消申请". The next assertion checks that
        // the cancel action is gone.
        val after = records(form, expect = "取消申请").first()
        assertTrue(after.toString(), after.containsAll(listOf("取消申请", "待取消的请假")))
        assertTrue(after.toString(), !after.contains("取消咨询暂停"))
    }
}
