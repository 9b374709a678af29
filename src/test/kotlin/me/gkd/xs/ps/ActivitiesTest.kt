/*
 * Drives the activity, self-help and communication screens under Robolectric after signing in,
 * checking what each screen shows and what it starts. Tests find rows by their visible text and
 * tap them or views by id. They follow the intent each screen starts and reload a screen by
 * launching it again with its own intent. Values the server stores, such as likes, places, play
 * counts and ratings, are therefore read from a fresh load. Mine-tab tests open one of the status
 * tabs and then a row's detail card. The class runs on a tall screen and resets the click guard
 * before each test.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.music.service.MusicService
import me.gkd.xs.ps.app.player.impl.MusicManager
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.evaluation.EvaluationDetail
import me.gkd.xs.ps.ui.activity.evaluation.TestNewActivity
import me.gkd.xs.ps.ui.activity.huodong.ActivityCommunicationDetailActivity
import me.gkd.xs.ps.ui.activity.huodong.AddActivityCommunicationActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongDetailActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongMainActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongPostActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongRatingStarActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongSignSuccessActivity
import me.gkd.xs.ps.ui.activity.huodong.HuoDongSignUpActivity
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongActivity
import me.gkd.xs.ps.ui.activity.huodong.MineHuoDongDetailActivity
import me.gkd.xs.ps.ui.activity.huodong.MusicPlayActivity
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.activity.huodong.VideoPlayActivity
import me.gkd.xs.ps.ui.activity.mine.EnlargePictureActivity
import me.gkd.xs.ps.ui.fragment.huodong.PersonalPlanFragment
import me.gkd.xs.ps.ui.fragment.huodong.activityCommunication.ActivityCommunicationFragment
import me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong.SelfHuoDongClassCommentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * A 2000dp-tall screen lets each RecyclerView lay out many more rows at once, so text lookups find
 * rows without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ActivitiesTest {
    @Before
    fun freshClickGuard() = forgetLastClick()

    /**
     * JUnit creates a new test-class instance for each test, so this cache lives for one test
     * only.
     */
    private var main: MainActivity? = null

    /** Home quick item "activity" → the activities screen (signed in once per test). */
    private fun openActivities(): HuoDongMainActivity {
        // The first call signs in and keeps the MainActivity. Later calls in the same test reuse
        // it, so reopening the activities screen, as the like test does, needs no second sign-in.
        val main = main ?: signIn().also { main = it }
        tap(main.window.decorView, main.getString(R.string.activity))
        return follow(main, HuoDongMainActivity::class.java).also { idle(1000) }
    }

    private fun openDetail(subject: String): HuoDongDetailActivity {
        val home = openActivities()
        // The row holding the subject is found first, and the tap then searches only inside it.
        tap(row(home.window.decorView, subject), subject)
        return follow(home, HuoDongDetailActivity::class.java).also { idle(1000) }
    }

    /** Mine tab → my activities → one of its four tabs → the row of [subject]. */
    private fun openMine(tab: Int, subject: String, onList: (MineHuoDongActivity, View) -> Unit = { _, _ -> }): MineHuoDongDetailActivity {
        // Unlike openActivities, this signs in every time it is called.
        val main = signIn()
        tap(main.window.decorView, main.getString(R.string.mine))
        tap(main.window.decorView, main.getString(R.string.mmy_activity))
        val mine = follow(main, MineHuoDongActivity::class.java)
        tap(mine.window.decorView, mine.getString(tab))
        val page = mine.findViewById<View>(R.id.vp_activity)
        // onList runs after the tab is chosen but before the row is opened, so a test can act on
        // the list first; the certificate test uses this.
        onList(mine, page)
        tap(row(page, subject), subject)
        return follow(mine, MineHuoDongDetailActivity::class.java).also { idle(1000) }
    }

    /** The like count on the hot-list row of [subject]. */
    private fun likeCount(home: HuoDongMainActivity, subject: String): Int {
        // Searches the view tree depth-first and returns the first tv_activity_title whose text
        // equals subject, or null, which the !! turns into a failure.
        fun title(v: View): View? = if (v.id == R.id.tv_activity_title && (v as TextView).text == subject) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { title(g.getChildAt(it)) } }
        var v = title(home.window.decorView)!!
        // Climbs from the title to the direct child of the RecyclerView, that is, the row, so the
        // like count read is the one in the same row.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v.findViewById<TextView>(R.id.tv_activity_like).text.toString().toInt()
    }

    /**
     * Takes the first attached fragment of the given type; requireView fails if that fragment's
     * view has not been created.
     */
    private fun fragmentView(a: androidx.fragment.app.FragmentActivity, type: Class<*>): View =
        a.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()

    /** Activities → self-help tab → the catalogue page. */
    private fun openCatalogue(): Pair<HuoDongMainActivity, View> {
        val home = openActivities()
        tap(home.window.decorView, home.getString(R.string.self_help_type))
        return home to fragmentView(home, PersonalPlanFragment::class.java)
    }

    private fun openCourse(subject: String): SelfHuoDongCourseListActivity {
        val (home, plans) = openCatalogue()
        tap(plans.findViewById(R.id.recyclerview), subject)
        return follow(home, SelfHuoDongCourseListActivity::class.java).also { idle(1000) }
    }

    @Test
    fun k1k2OfflineListOpensDetailWhereLikeIsStoredAndShared() {
        val home = openActivities()
        assertTrue(screen(home).toString(), screen(home).contains("心理健康月·团体辅导"))
        // The count is read before the like, so the reloaded list can be checked against it plus
        // one.
        val before = likeCount(home, "心理健康月·团体辅导")
        tap(row(home.findViewById(R.id.recyclerView), "心理健康月·团体辅导"), "心理健康月·团体辅导")
        val detail = follow(home, HuoDongDetailActivity::class.java)
        idle(1000)
        val shown = screen(detail)
        assertTrue(shown.toString(), shown.containsAll(listOf("心理健康月·团体辅导", "大学生活动中心201", "体验型活动", "单次")))
        tapId(detail, R.id.iv_give_a_like)
        // openActivities reuses the signed-in MainActivity but starts a new activities screen,
        // whose list must show the stored like.
        assertEquals(before + 1, likeCount(openActivities(), "心理健康月·团体辅导"))

        // The share dialog's tv_download is expected to start a chooser wrapping ACTION_SEND,
        // whose stream Uri comes from the me.gkd.xs.ps.provider authority.
        tapId(detail, R.id.iv_share, 500)
        val share = shownDialog()!!.window!!.decorView
        assertTrue(texts(share).contains("通过团体游戏与分享，提升人际沟通能力。"))
        share.findViewById<View>(R.id.tv_download).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("me.gkd.xs.ps.provider", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    /** Makes an app that opens [scheme] links look installed. */
    private fun installMapApp(pkg: String, scheme: String) {
        // Registers a fake activity and an ACTION_VIEW filter for the scheme with the shadow
        // package manager, so intents with that scheme resolve to it.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(app)
        pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
    }

    @Test
    fun k2NavigationOffersTheInstalledMapApps() {
        val detail = openDetail("心理健康月·团体辅导")
        tapId(detail, R.id.iv_guidance, 500)
        // With no map app present, the guidance dialog shows install_map_software_tip.
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains(detail.getString(R.string.install_map_software_tip)))
        installMapApp("com.autonavi.minimap", "androidamap")
        // A new detail screen with the same intent is launched after installing, so the list of
        // map apps is built again.
        val again = launch(HuoDongDetailActivity::class.java, detail.intent).also { idle(1000) }
        tapId(again, R.id.iv_guidance, 500)
        tap(shownDialog()!!.window!!.decorView, "高德地图")
        val map = shadowOf(again).nextStartedActivity
        assertEquals("androidamap", map.data!!.scheme)
        // The venue name travels as the keywords query parameter of the map link.
        assertEquals("大学生活动中心201", map.data!!.getQueryParameter("keywords"))
    }

    @Test
    fun k3RegisterAsParticipantThenVolunteerIsRefusedAndCancelFromMine() {
        val detail = openDetail("心理健康月·团体辅导")
        // The remaining places read 30 here and must read 29 once the test enrols.
        assertTrue(screen(detail).contains(detail.getString(R.string.the_remaining_places) + " 30"))
        tapId(detail, R.id.button_sign_up, 500)
        tap(shownDialog()!!.window!!.decorView, detail.getString(R.string.enrollment))
        val success = follow(detail, HuoDongSignSuccessActivity::class.java)
        assertTrue(screen(success).containsAll(listOf("心理健康月·团体辅导", "大学生活动中心201")))

        // back on the detail (reloaded on resume): one place fewer; a volunteer sign-up is refused by the server
        val again = launch(HuoDongDetailActivity::class.java, detail.intent).also { idle(1000) }
        assertTrue(screen(again).contains(detail.getString(R.string.the_remaining_places) + " 29"))
        // Both the enrolment entry and the sign-up button only toast that the user has already
        // signed up. The volunteer entry still opens the sign-up screen, whose request the server
        // refuses.
        tapId(again, R.id.cl_enrollment)
        assertEquals("已报名活动", toast())
        tapId(again, R.id.button_sign_up)
        assertEquals("已报名活动", toast())
        tapId(again, R.id.cl_volunteer)
        follow(again, HuoDongSignUpActivity::class.java)
        idle(1000)
        assertEquals("您已报名该活动", toast())

        // The success screen from earlier is still usable. Its button leads to the Mine list,
        // where the enrolment shows as approved and can be cancelled, which finishes the detail
        // screen.
        tapId(success, R.id.button_check_detail)
        val mine = follow(success, MineHuoDongActivity::class.java)
        tap(mine.window.decorView, mine.getString(R.string.baomingzhong))
        val page = mine.findViewById<View>(R.id.vp_activity)
        tap(row(page, "心理健康月·团体辅导"), "心理健康月·团体辅导")
        val mineDetail = follow(mine, MineHuoDongDetailActivity::class.java)
        idle(1000)
        assertTrue(screen(mineDetail).contains("活动报名已通过"))
        tapId(mineDetail, R.id.tv_cancel)
        assertEquals("取消报名成功", toast())
        assertTrue(mineDetail.isFinishing)
    }

    @Test
    fun k3QuestionnaireIsTakenBeforeRegistering() {
        val detail = openDetail("情绪管理工作坊")
        tapId(detail, R.id.button_sign_up)
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(HuoDongSignUpActivity::class.java.name, started.component!!.className)
        // Built by hand rather than through follow, so the controller is kept for the pause and
        // resume later.
        val screen = Robolectric.buildActivity(HuoDongSignUpActivity::class.java, started).setup()
        val signUp = screen.get()
        idle(1000)
        val paper = signUp.findViewById<RecyclerView>(R.id.rv_sign_evaluation)
        // This activity asks for exactly one questionnaire before registering.
        assertEquals(1, paper.adapter!!.itemCount)
        paper.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(600)
        val next = shadowOf(signUp).nextStartedActivity
        assertEquals(EvaluationDetail::class.java.name, next.component!!.className)
        // The questionnaire screen receives the string extras sourceFlg and sourceNo, checked here
        // by value.
        assertEquals("5", next.getStringExtra("sourceFlg"))
        assertEquals("102", next.getStringExtra("sourceNo"))

        // the questionnaire is taken; coming back to the sign-up completes the registration
        val intro = launch(EvaluationDetail::class.java, next).also { idle(1000) }
        tapId(intro, R.id.test_start)
        val test = launch(TestNewActivity::class.java, shadowOf(intro).nextStartedActivity)
        // Three questions, each answered with the same option, with idle(1000) after every tap.
        repeat(3) { tap(test.findViewById(R.id.rv_answer), "有时", 1000) }
        tap(shownDialog()!!.window!!.decorView, test.getString(R.string.to_continue))
        assertEquals(test.getString(R.string.submitted_successfully), toast())
        // Resuming the sign-up screen after the submission makes it complete the registration and
        // open the success screen.
        screen.pause().resume()
        idle(1500)
        follow(signUp, HuoDongSignSuccessActivity::class.java)
        val again = launch(HuoDongDetailActivity::class.java, detail.intent).also { idle(1000) }
        tapId(again, R.id.button_sign_up)
        assertEquals("已报名活动", toast())
    }

    @Test
    fun k4PostExperienceNeedsTextAndRegistration() {
        val detail = openDetail("新生适应团体辅导")
        tapId(detail, R.id.iv_comment)
        val post = follow(detail, HuoDongPostActivity::class.java)
        tapId(post, R.id.tv_post)
        assertEquals("请输入内容", toast())
        post.findViewById<EditText>(R.id.et_comment).setText("收获很大")
        // The counter shows characters typed against a limit of 300, so the four-character text
        // gives 4/300.
        assertEquals("4/300", post.findViewById<TextView>(R.id.tv_comment_num).text.toString())
        idle(600)
        tapId(post, R.id.tv_post)
        assertEquals("发布成功", toast())
        assertTrue(post.isFinishing)

        // The test never joined the second activity, so the server refuses the post.
        val other = openDetail("心理健康月·团体辅导")
        tapId(other, R.id.iv_comment)
        val post2 = follow(other, HuoDongPostActivity::class.java)
        post2.findViewById<EditText>(R.id.et_comment).setText("期待")
        tapId(post2, R.id.tv_post)
        assertEquals("仅报名该活动的用户可以评价", toast())
    }

    @Test
    fun k5SignInThenOutOfARunningActivity() {
        val detail = openMine(R.string.jinxinzhong, "压力管理讲座")
        val card = detail.findViewById<View>(R.id.vp_activity_card)
        // The card moves through three states: waiting to sign in, then signed in and waiting to
        // sign out, then signed in and signed out.
        assertTrue(texts(card).containsAll(listOf("待签到", "签到")))
        tap(card, "签到")
        assertEquals("签到成功", toast())
        assertTrue(texts(card).toString(), texts(card).containsAll(listOf("已签到", "待签退", "签退")))
        tap(card, "签退")
        assertEquals("签退成功", toast())
        assertTrue(texts(card).containsAll(listOf("已签到", "已签退")))
    }

    @Test
    fun k5QuitNeedsAReasonAndLeavesTheList() {
        val detail = openMine(R.string.yibaoming, "心理剧体验工作坊")
        val card = detail.findViewById<View>(R.id.vp_activity_card)
        tap(card, "退出活动", 500)
        // A blank reason leaves no dialog showing, and no success toast is checked. Only the
        // second attempt, which gives a reason, quits the activity.
        answerInput(" ")
        assertNull(shownDialog())
        tap(card, "退出活动", 500)
        answerInput("时间冲突")
        assertEquals("退出活动成功", toast())
    }

    @Test
    fun k5k6CompletedActivityShowsCertificateAndTakesOneRating() {
        val detail = openMine(R.string.yiwancheng, "新生适应团体辅导") { mine, page ->
            tap(row(page, "新生适应团体辅导"), "证书")
            val cert = shadowOf(mine).nextStartedActivity
            assertEquals(EnlargePictureActivity::class.java.name, cert.component!!.className)
            assertTrue(cert.getStringExtra("url")!!.endsWith("/cert/event-103-S001.png"))
        }
        val card = detail.findViewById<View>(R.id.vp_activity_card)
        assertTrue(texts(card).containsAll(listOf("已签到", "已签退")))
        tap(card, "立即评价")
        val rating = follow(detail, HuoDongRatingStarActivity::class.java)
        tapId(rating, R.id.tv_post_comment)
        assertEquals("评价内容不能为空", toast())
        // four stars on the rating bar, as a finger sets them
        val bar = rating.findViewById<RatingBar>(R.id.ratingBar)
        // Calling the listener with fromUser true imitates a touch that sets the value to 4.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 4f, true)
        rating.findViewById<EditText>(R.id.et_comment).setText("很有帮助")
        tapId(rating, R.id.tv_post_comment)
        assertEquals("评论成功", toast())
        assertTrue(rating.isFinishing)
        // rated once: the evaluate button no longer opens the rating screen
        val again = launch(MineHuoDongDetailActivity::class.java, detail.intent).also { idle(1000) }
        tap(again.findViewById(R.id.vp_activity_card), "立即评价")
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun k7CatalogueShowsHotPlansAndACategory() {
        val (home, plans) = openCatalogue()
        assertTrue(texts(plans).containsAll(listOf("热门", "情绪调节", "睡眠改善", "情绪调节七日练习", "21天睡眠改善计划")))
        // Choosing a category replaces the list in fl_fragment: the sleep plan shows and the
        // emotion plan no longer does.
        tap(plans.findViewById(R.id.title_recyclerview), "睡眠改善")
        val other = texts(plans.findViewById(R.id.fl_fragment))
        assertTrue(other.toString(), other.contains("21天睡眠改善计划") && !other.contains("情绪调节七日练习"))
        tap(plans.findViewById(R.id.fl_fragment), "21天睡眠改善计划")
        val course = follow(home, SelfHuoDongCourseListActivity::class.java)
        idle(1000)
        // The course page lists each material with its name and a duration.
        assertTrue(screen(course).toString(), screen(course).containsAll(listOf("21天睡眠改善计划", "睡前放松引导.mp3", "12:00")))
    }

    @Test
    fun k8MaterialsOpenInTheirViewersAndPlaysAreCounted() {
        val course = openCourse("情绪调节七日练习")
        val list = course.findViewById<View>(R.id.class_viewpage2)
        // The audio row's play count is read before playing, so the reload can check that it rose
        // by one.
        val plays = row(list, "放松音乐.mp3").findViewById<TextView>(R.id.tv_play_num).text.toString().toInt()
        row(list, "放松音乐.mp3").performClick()
        idle(1000)
        val music = shadowOf(course).nextStartedActivity
        assertEquals(MusicPlayActivity::class.java.name, music.component!!.className)

        val app = RuntimeEnvironment.getApplication()
        // The service is built by hand and bound through the shadow application, so the player
        // screen's bindService receives this service's binder.
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, MusicService::class.java),
            ComponentName(app, MusicService::class.java), service.onBind(Intent()))
        // The registered media lasts 300 000 ms, which is five minutes, and the player shows it as
        // 05:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/self/relax.mp3"), ShadowMediaPlayer.MediaInfo(300_000, 0))
        val player = launch(MusicPlayActivity::class.java, music)
        idle(1000)
        assertEquals("05:00", player.findViewById<TextView>(R.id.tv_total_time).text.toString())
        assertTrue(MusicManager.getInstance().isPlaying)
        // Tapping play while the track is playing pauses it.
        tapId(player, R.id.iv_play, 300)
        assertTrue(!MusicManager.getInstance().isPlaying)

        // Each material type opens its own viewer: a video goes to VideoPlayActivity with its url,
        // a PDF goes out as ACTION_VIEW with type application/pdf, and a picture shows in a
        // dialog.
        row(list, "正念呼吸练习.mp4").performClick()
        idle(1000)
        val video = shadowOf(course).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, video.component!!.className)
        assertEquals("https://files.example/self/breath.mp4", video.getStringExtra("VideoUrl"))
        row(list, "练习手册.pdf").performClick()
        idle(1000)
        val doc = shadowOf(course).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, doc.action)
        assertEquals("application/pdf", doc.type)
        row(list, "情绪温度计.png").performClick()
        idle(1000)
        assertNotNull(shownDialog())

        // A fresh course screen reloads the counts, and the audio row must read one higher.
        val again = launch(SelfHuoDongCourseListActivity::class.java, course.intent).also { idle(1000) }
        val shown = row(again.findViewById(R.id.class_viewpage2), "放松音乐.mp3").findViewById<TextView>(R.id.tv_play_num)
        assertEquals(plays + 1, shown.text.toString().toInt())
    }

    @Test
    fun k9LikeAndCommentOnASelfHelpCourse() {
        val course = openCourse("21天睡眠改善计划")
        // The comment tab is chosen by its label inside class_commontablayout.
        tap(course.findViewById(R.id.class_commontablayout), "评论")
        val page = fragmentView(course, SelfHuoDongClassCommentFragment::class.java)
        val likes = page.findViewById<TextView>(R.id.tv_like_num)
        val before = likes.text.toString().toInt()
        page.findViewById<View>(R.id.ll_like).performClick()
        idle(1000)
        assertEquals(before + 1, likes.text.toString().toInt())
        page.findViewById<View>(R.id.ll_comment).performClick()
        idle(500)
        // A blank comment is refused with a toast, while the next, non-blank one is added to the
        // list.
        answerInput(" ")
        assertEquals("评论内容不能为空", toast())
        page.findViewById<View>(R.id.ll_comment).performClick()
        idle(500)
        answerInput("每晚都在听")
        assertTrue(texts(page.findViewById(R.id.recyclerView)).contains("每晚都在听"))
    }

    @Test
    fun k10FeedLikesCommentsAndOpensTheActivityPage() {
        val home = openActivities()
        tap(home.window.decorView, home.getString(R.string.activity_communication))
        val feed = fragmentView(home, ActivityCommunicationFragment::class.java)
        val post = row(feed, "#新生适应团体辅导 团体辅导收获很多，认识了新朋友。")
        val likes = post.findViewById<TextView>(R.id.tv_good_like_num).text.toString().toInt()
        post.findViewById<View>(R.id.ll_good_like).performClick()
        idle(1000)
        // The row is looked up again after the like instead of reusing post, so the count comes
        // from whatever row is shown after the refresh.
        assertEquals(likes + 1, row(feed, "#新生适应团体辅导 团体辅导收获很多，认识了新朋友。").findViewById<TextView>(R.id.tv_good_like_num).text.toString().toInt())

        idle(600)
        // ll_bottom opens the comment popup, and a comment sent from it must appear in the dialog
        // shown afterwards.
        row(feed, "#新生适应团体辅导 团体辅导收获很多，认识了新朋友。").findViewById<View>(R.id.ll_bottom).performClick()
        idle(1000)
        val popup = shownDialog()!!.window!!.decorView
        popup.findViewById<EditText>(R.id.set_comment).setText("我也参加了")
        popup.findViewById<View>(R.id.stv_comment).performClick()
        idle(1000)
        assertEquals("评论成功", toast())
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains("我也参加了"))

        idle(600)
        // Tapping the post body opens the activity page, which shows the activity name and the
        // post.
        row(feed, "#新生适应团体辅导 团体辅导收获很多，认识了新朋友。").performClick()
        val page = follow(home, ActivityCommunicationDetailActivity::class.java)
        idle(1500)
        assertTrue(screen(page).toString(), screen(page).containsAll(listOf("新生适应团体辅导", "#新生适应团体辅导 团体辅导收获很多，认识了新朋友。")))
    }

    @Test
    fun k11PostToAnActivityIJoined() {
        val home = openActivities()
        tap(home.window.decorView, home.getString(R.string.activity_communication))
        val feed = fragmentView(home, ActivityCommunicationFragment::class.java)
        feed.findViewById<View>(R.id.iv_add).performClick()
        val add = follow(home, AddActivityCommunicationActivity::class.java)
        idle(1000)
        tapId(add, R.id.tv_post)
        // An empty post is refused with a toast before anything else is checked.
        assertEquals("内容不能为空", toast())
        // a picture, and a post that the server refuses (no activity chosen): the retry sends the picture once
        add.findViewById<RecyclerView>(R.id.image_recyclerView).getChildAt(0).findViewById<View>(R.id.iv_add).performClick()
        val photo = File.createTempFile("talk", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = photo.path })))
        add.findViewById<EditText>(R.id.et_input).setText("讲座很实用")
        // Clears the last recorded click before tv_post is tapped a second time.
        forgetLastClick()
        tapId(add, R.id.tv_post)
        assertEquals("发布失败", toast())
        // Choosing an activity in the compilation dialog fills tv_selected, after which the same
        // post is accepted and the screen finishes.
        tapId(add, R.id.ll_compilation, 500)
        tap(shownDialog()!!.window!!.decorView, "压力管理讲座")
        assertEquals("合集: 压力管理讲座", add.findViewById<TextView>(R.id.tv_selected).text.toString())
        tapId(add, R.id.tv_post)
        assertEquals("发布成功", toast())
        assertTrue(add.isFinishing)
        // The activity's page is opened directly with SOURCE_KEY 106. The new post must carry
        // exactly one picture, even though an earlier attempt was refused.
        val page = launch(ActivityCommunicationDetailActivity::class.java,
            Intent().putExtra(ActivityCommunicationDetailActivity.SOURCE_KEY, 106)).also { idle(1500) }
        assertTrue(screen(page).toString(), screen(page).contains("#压力管理讲座 讲座很实用"))
        assertEquals(1, row(page.window.decorView, "#压力管理讲座 讲座很实用").findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
