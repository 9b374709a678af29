/*
 * Tests the social-circle features under Robolectric on a 16000dp-tall screen, so lists lay out
 * many rows at once and rows can be found by their text. Screens are reached either by tapping
 * through the UI or through each activity's own start helper. The tests check the visible changes
 * as well as the intent extras and toasts that taps produce. tapText climbs from a text to
 * something clickable, and answer and pick act on whichever dialog is showing. Every tap idles 1.5
 * s so that replies and rebinding can settle.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.circle.ManagementCircleMemberActivity
import me.gkd.xs.ps.ui.activity.circle.MyCreatedSocialCircleActivity
import me.gkd.xs.ps.ui.activity.circle.PostDetailActivity
import me.gkd.xs.ps.ui.activity.circle.PublishCirclePostActivity
import me.gkd.xs.ps.ui.activity.circle.SocialCircleActivity
import me.gkd.xs.ps.ui.activity.mine.circle.MineCircleActivity
import me.gkd.xs.ps.ui.activity.mine.myThumbsUp.MyThumbsUpActivity
import me.gkd.xs.ps.ui.activity.study.StudyMainActivity
import me.gkd.xs.ps.ui.fragment.CircleFragment
import me.gkd.xs.ps.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h16000dp")
class CirclesTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    private fun tap(view: View) {
        view.performClick()
        idle(1500)
    }

    /** Taps the nearest view that takes taps around [text] (a list row, a tab, a button). */
    private fun tapText(root: View, text: String) {
        var v: View = findText(root, text) ?: throw AssertionError("no \"$text\" among ${texts(root)}")
        // Stops at a view with a click listener or at a direct child of a RecyclerView, so a list
        // row is clicked even when the row has no listener of its own.
        while (!v.hasOnClickListeners() && v.parent !is RecyclerView) v = v.parent as View
        tap(v)
    }

    /**
     * Returns the first EditText in depth-first order, or null if there is none.
     */
    private fun edit(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    /** Types [text] into the shown input popup and confirms it. */
    private fun answer(text: String) {
        val box = shownDialog()!!.window!!.decorView
        // The !! fails if no dialog is showing or the dialog has no input field.
        edit(box)!!.setText(text)
        tapText(box, "确定")
    }

    /** Picks [text] in the shown list popup. */
    private fun pick(text: String) {
        click(shownDialog()!!.window!!.decorView, text)
        idle(1500)
    }

    private fun circleTab(main: MainActivity): View {
        tapText(main.findViewById(R.id.commonTabLayout), main.getString(R.string.circle))
        // Takes the first CircleFragment among the fragments. requireView throws if its view
        // hasn't been created yet.
        return main.supportFragmentManager.fragments.first { it is CircleFragment }.requireView()
    }

    /** Opens a screen with the intent its own start helper builds. */
    private fun <T : Activity> open(from: Activity, type: Class<T>, start: (Context) -> Unit): T {
        // The helper starts the screen from from. follow then turns the started intent into an
        // activity of type, and the code idles 1.5 s.
        start(from)
        return follow(from, type).also { idle(1500) }
    }

    private fun root(a: Activity): View = a.window.decorView

    @Test
    fun recommendFeedShowsPostsAndOfficialCircles() {
        val main = signIn()
        val circle = circleTab(main)
        val shown = texts(circle)
        assertTrue(shown.toString(), "本周五晚有心理电影赏析，欢迎大家参加！" in shown)
        assertTrue("阳光心理社" in shown)
        // The post's picture list must be visible and must hold exactly one image.
        val pictures = row(circle, "本周五晚有心理电影赏析，欢迎大家参加！").findViewById<RecyclerView>(R.id.ll_item_dynamic_image)
        assertTrue(pictures.isShown && pictures.adapter!!.itemCount == 1)
        tap(row(circle, "推荐一本书：《被讨厌的勇气》"))
        // contentKey defaults to 0 here, so the value 2 shows that the book post's id was passed
        // along.
        assertEquals(2, shadowOf(main).nextStartedActivity.getIntExtra("contentKey", 0))
        // The activity card is attached to this post; tapping it starts a screen with EVENTNO
        // "103".
        val card = row(circle, "团体辅导收获很多，认识了新朋友。").findViewById<View>(R.id.cl_huodong_addition)
        assertTrue(card.isShown)
        tap(card)
        assertEquals("103", shadowOf(main).nextStartedActivity.getStringExtra("EVENTNO"))
    }

    @Test
    fun homeCircleItemOpensTheCircleFeed() {
        val main = signIn()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        tapText(home, main.getString(R.string.circle))
        val study = follow(main, StudyMainActivity::class.java).also { idle(1500) }
        assertTrue("推荐一本书：《被讨厌的勇气》" in texts(root(study)))
    }

    @Test
    fun circleSearchFindsCircleAndOpensIt() {
        val main = signIn()
        // Selects the circle tab in the fragment's own tab layout, which holds the search box.
        tapText(circleTab(main).findViewById(R.id.commonTabLayout), main.getString(R.string.circle))
        val page = main.window.decorView.findViewById<EditText>(R.id.et_circle_search)
        page.setText("读书")
        page.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle(1500)
        // Results are checked only inside the search box's parent, not across the whole screen.
        val lists = page.parent as View
        assertTrue("心理读书会" in texts(lists))
        assertFalse("阳光心理社" in texts(lists))
        tapText(lists, "心理读书会")
        assertEquals(2, shadowOf(main).nextStartedActivity.getIntExtra("circleKey", 0))
    }

    @Test
    fun leavingACircleStopsPublishingAndJoiningCommentsOnItsPosts() {
        val main = signIn()
        val social = open(main, SocialCircleActivity::class.java) { SocialCircleActivity.start(it, 1) }
        val join = social.findViewById<TextView>(R.id.tv_circle_join)
        // In circle 1 the user is already a member, so the button offers "退出".
        assertEquals("退出", join.text)
        tap(join)
        assertEquals("加入", join.text)
        // While the user is out of the circle, publishing is refused with a toast.
        tap(social.findViewById(R.id.iv_publish))
        assertEquals("您尚未关注圈子", toast())
        tap(join)
        assertEquals("退出", join.text)
        // Tapping ll_bottom opens the input popup that answer fills.
        tap(row(root(social), "本周五晚有心理电影赏析，欢迎大家参加！").findViewById(R.id.ll_bottom))
        answer("好期待")
        assertEquals("评论成功", toast())
        tap(row(root(social), "本周五晚有心理电影赏析，欢迎大家参加！"))
        val detail = follow(social, PostDetailActivity::class.java).also { idle(1500) }
        assertTrue("好期待" in texts(root(detail)))
    }

    @Test
    fun publishedPostWithPictureShowsInItsCircle() {
        val main = signIn()
        val social = open(main, SocialCircleActivity::class.java) { SocialCircleActivity.start(it, 2) }
        tap(social.findViewById(R.id.iv_publish))
        val publish = follow(social, PublishCirclePostActivity::class.java)
        publish.findViewById<EditText>(R.id.et_post_content).setText("今天读完了第一章")
        tap(publish.findViewById(R.id.iv_add_picture))
        val picker = shadowOf(publish).nextStartedActivityForResult
        assertTrue(picker.intent.component!!.className, picker.intent.component!!.className.contains("PictureSelector"))
        // A three-byte temporary file is used as the picked photo and returned through
        // PictureSelector.putIntentResult with its realPath set.
        val photo = File.createTempFile("page", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = photo.path })))
        tap(publish.findViewById(R.id.tv_publish))
        assertEquals("发布成功", toast())
        assertTrue(publish.isFinishing)
        // Opens circle 2 again so that the feed includes the new post.
        val again = open(social, SocialCircleActivity::class.java) { SocialCircleActivity.start(it, 2) }
        tap(row(root(again), "今天读完了第一章"))
        val detail = follow(again, PostDetailActivity::class.java).also { idle(1500) }
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.post_image_recyclerview).adapter!!.itemCount)
    }

    @Test
    fun postDetailExpandsRepliesAndPostsAReply() {
        val main = signIn()
        val detail = open(main, PostDetailActivity::class.java) { PostDetailActivity.start(it, 1) }
        val comment = row(root(detail), "一定参加！")
        // Before expansion, the comment row shows the expand label.
        assertTrue(texts(comment).toString(), "展开1条回复" in texts(comment))
        tap(comment.findViewById(R.id.ll_show_more_reply))
        // the three replies, each once
        val shown = texts(root(detail))
        // Counts across the whole screen, so a reply shown both in the preview and in the expanded
        // list would count as 2.
        assertEquals(listOf(1, 1, 1), listOf("欢迎！", "我也想去", "记得提前到场").map { t -> shown.count { it == t } })
        assertTrue(texts(row(root(detail), "一定参加！")).toString(), texts(row(root(detail), "一定参加！")).none { it.startsWith("展开") })
        // Tapping the comment row itself opens the reply input.
        tap(row(root(detail), "一定参加！"))
        answer("周五见")
        assertEquals("评论成功", toast())
        assertTrue("周五见" in texts(row(root(detail), "一定参加！")))
    }

    @Test
    fun likingAPostAndFollowingItsAuthorAreKept() {
        val main = signIn()
        val circle = circleTab(main)
        val post = row(circle, "本周五晚有心理电影赏析，欢迎大家参加！")
        tap(post.findViewById(R.id.tv_focus_on))
        assertEquals("已关注", row(circle, "本周五晚有心理电影赏析，欢迎大家参加！").findViewById<TextView>(R.id.tv_focus_on).text)
        val book = row(circle, "推荐一本书：《被讨厌的勇气》")
        // The like count is read as an integer. After one like it must read one higher both in the
        // feed and on the detail screen, and tapping like again there reports "取消成功".
        val likes = book.findViewById<TextView>(R.id.tv_good_ike).text.toString().toInt()
        tap(book.findViewById(R.id.ll_good_like))
        assertEquals("${likes + 1}", row(circle, "推荐一本书：《被讨厌的勇气》").findViewById<TextView>(R.id.tv_good_ike).text)
        val detail = open(main, PostDetailActivity::class.java) { PostDetailActivity.start(it, 2) }
        assertEquals("${likes + 1}", detail.findViewById<TextView>(R.id.tv_like_num).text)
        tap(detail.findViewById(R.id.ll_like))
        assertEquals("取消成功", toast())
    }

    @Test
    fun myCirclesListsCreatedAndJoinedAndQuitsOne() {
        val main = signIn()
        tapText(main.findViewById(R.id.commonTabLayout), main.getString(R.string.mine))
        tapText(root(main), main.getString(R.string.my_circle))
        val mine = follow(main, MineCircleActivity::class.java)
        val created = mine.findViewById<View>(R.id.mine_created_circle_recyclerview)
        val joined = mine.findViewById<View>(R.id.join_circle_recyclerview)
        assertTrue("心理读书会" in texts(created))
        assertFalse("阳光心理社" in texts(created))
        assertTrue("正念练习营" in texts(joined))
        // tv_focus on a joined circle quits it, and its row leaves the list.
        tap(row(joined, "正念练习营").findViewById(R.id.tv_focus))
        assertFalse("正念练习营" in texts(joined))
        tapText(created, "心理读书会")
        assertEquals(2, shadowOf(mine).nextStartedActivity.getIntExtra("circleKey", 0))
    }

    @Test
    fun circleLeaderMutesThenRemovesAMemberWithAReason() {
        val main = signIn()
        // Circle 2 is the user's own circle, which gives access to member management.
        val circle = open(main, MyCreatedSocialCircleActivity::class.java) { MyCreatedSocialCircleActivity.start(it, 2) }
        assertTrue("陈静" in texts(root(circle)))
        tap(circle.window.decorView.findViewById(R.id.tv_management_title))
        val members = follow(circle, ManagementCircleMemberActivity::class.java).also { idle(1500) }
        tapText(root(members), "陈静")
        pick("禁言")
        // The status is read from the row again after the mute is chosen.
        assertEquals("已禁言", row(root(members), "陈静").findViewById<TextView>(R.id.tv_status).text)
        tapText(root(members), "陈静")
        pick("移出")
        // An empty reason is refused, so the remove flow is started again with a reason.
        answer("")
        assertEquals("请输入移出原因", toast())
        tapText(root(members), "陈静")
        pick("移出")
        answer("多次违规")
        assertEquals("已移除", row(root(members), "陈静").findViewById<TextView>(R.id.tv_status).text)
    }

    @Test
    fun myLikesListsLikedPostsAndOpensOne() {
        signIn()
        // Launched directly after sign-in, without going through any menu.
        val likes = launch(MyThumbsUpActivity::class.java).also { idle(1500) }
        tap(row(root(likes), "本周五晚有心理电影赏析，欢迎大家参加！"))
        assertEquals(1, shadowOf(likes).nextStartedActivity.getIntExtra("contentKey", 0))
    }

    @Test
    fun emptyPostIsRefusedBeforeAnyRequest() {
        val main = signIn()
        val publish = open(main, PublishCirclePostActivity::class.java) { PublishCirclePostActivity.start(it, 2) }
        // Whitespace-only content counts as empty. The publish screen stays open and nothing is
        // sent.
        publish.findViewById<EditText>(R.id.et_post_content).setText("   ")
        tap(publish.findViewById(R.id.tv_publish))
        assertEquals("内容不能为空", toast())
        assertFalse(publish.isFinishing)
    }

    @Test
    fun serverRefusalsAreShown() {
        val main = signIn()
        val own = open(main, SocialCircleActivity::class.java) { SocialCircleActivity.start(it, 2) }
        // Circle 2 is owned by the user, so trying to leave it is refused.
        tap(own.findViewById(R.id.tv_circle_join))
        assertEquals("圈主不能退出自己的圈子", toast())
        val detail = open(main, PostDetailActivity::class.java) { PostDetailActivity.start(it, 1) }
        tap(detail.findViewById(R.id.ll_comment))
        // A whitespace-only comment is refused.
        answer(" ")
        assertEquals("请输入评论内容", toast())
    }
}
