/*
 * Exercises the training and exam screens under Robolectric: each test signs in, reaches a screen
 * by tapping labels on the main tabs, acts on it, and checks toasts and texts. Changes meant to
 * reach the server are checked by launching the screen again with the same intent and reading the
 * reloaded values. The navigation helpers build on one another. studyPage opens a page of the
 * study tab, trainDetail and offlineDetail open a training from it, and courseDetail goes on to
 * one course. certificates opens the certificates tab under the mine tab and keeps the screen it
 * opened in lastMine for later use.
 */
package me.gkd.xs.ps

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Parcel
import android.provider.MediaStore
import android.view.View
import com.liulishuo.filedownloader.services.FileDownloadService
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.weiget.MyVideoPlayer
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.evaluation.TestNewActivity
import me.gkd.xs.ps.ui.activity.mine.EnlargePictureActivity
import me.gkd.xs.ps.ui.activity.mine.MineTrainClassActivity
import me.gkd.xs.ps.ui.activity.study.ExaminationDetailActivity
import me.gkd.xs.ps.ui.activity.study.ExaminationListActivity
import me.gkd.xs.ps.ui.activity.study.TrainClassDetailActivity
import me.gkd.xs.ps.ui.activity.study.TrainDetailActivity
import me.gkd.xs.ps.ui.activity.study.TrainMainActivity
import me.gkd.xs.ps.ui.activity.study.StudyMainActivity
import me.gkd.xs.ps.ui.activity.study.TrainOffEnrolDetailActivity
import me.gkd.xs.ps.ui.fragment.HomeFragment
import me.gkd.xs.ps.ui.fragment.StudyFragment
import me.gkd.xs.ps.ui.fragment.study.ExaminationFragment
import me.gkd.xs.ps.ui.fragment.study.MineTrainCertificateFragment
import me.gkd.xs.ps.ui.fragment.study.TrainMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The tall window lets a RecyclerView lay out rows far down its list, since rows that are not laid
 * out cannot be found by their text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StudyTest {
    /**
     * Runs before every test, so a click time kept from an earlier test cannot block this test's
     * first tap.
     */
    @Before
    fun freshClickGuard() = forgetLastClick()

    /** Main screen → Study tab; returns the page of the given child fragment type. */
    private fun studyPage(main: MainActivity, page: Class<*>): View {
        tap(main.window.decorView, main.getString(R.string.study_train))
        val study = main.supportFragmentManager.fragments.first { it is StudyFragment }
        // The training page is present without a tap; only the exam page needs its tab label
        // tapped first.
        if (page == ExaminationFragment::class.java) tap(study.requireView(), main.getString(R.string.examination))
        // Returns the first child fragment of the requested type. requireView throws if it has no
        // view yet.
        return study.childFragmentManager.fragments.first { page.isInstance(it) }.requireView()
    }

    private fun trainDetail(): TrainMainActivity {
        val main = signIn()
        val list = studyPage(main, TrainMainFragment::class.java)
        tap(list, "心理委员培训（线上）")
        return follow(main, TrainMainActivity::class.java).also { idle(1500) }
    }

    /** Study tab → an offline training row → its enrol page. */
    private fun offlineDetail(title: String): TrainOffEnrolDetailActivity {
        val main = signIn()
        // Searching only inside the row that holds title keeps the tap from landing on the same
        // text elsewhere on the page.
        tap(row(studyPage(main, TrainMainFragment::class.java), title), title)
        return follow(main, TrainOffEnrolDetailActivity::class.java).also { idle(1000) }
    }

    private fun courseDetail(): TrainDetailActivity {
        val train = trainDetail()
        tap(train.findViewById(R.id.train_recyclerview), "心理危机的识别")
        return follow(train, TrainDetailActivity::class.java).also { idle(1000) }
    }

    /**
     * Set by certificates so a test can reach the screen it opened; null until certificates has
     * run.
     */
    private var lastMine: MineTrainClassActivity? = null

    /** Mine tab → study item → the certificates tab; returns its texts. */
    private fun certificates(main: MainActivity = signIn()): List<String> {
        tap(main.window.decorView, main.getString(R.string.mine))
        val mineView = main.supportFragmentManager.fragments.first { it is me.gkd.xs.ps.ui.fragment.MineFragment }.requireView()
        // Under the mine tab, the study item carries the same label string as the study tab.
        tap(mineView, main.getString(R.string.study_train))
        val mine = follow(main, MineTrainClassActivity::class.java)
        tap(mine.findViewById(R.id.common_tab_layout), "证书")
        lastMine = mine
        return texts(mine.supportFragmentManager.fragments.first { it is MineTrainCertificateFragment }.requireView())
    }

    @Test
    fun l1EnrolInATrainingOnce() {
        // Home → quick item "education" → the study section
        val main = signIn("13900000001")
        tap(main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView(), main.getString(R.string.education))
        val study = follow(main, StudyMainActivity::class.java).also { idle(1500) }
        // The training list sits two fragments down: inside StudyFragment, in its child
        // TrainMainFragment.
        val list = study.supportFragmentManager.fragments.first { it is StudyFragment }
            .childFragmentManager.fragments.first { it is TrainMainFragment }.requireView()
        val online = row(list, "心理委员培训（线上）")
        assertTrue(texts(online).contains("报名"))
        tap(online, "报名")
        assertEquals("报名成功", toast())
        // The row is looked up again so its texts come from the row as shown after enrolling.
        val enrolled = row(list, "心理委员培训（线上）")
        assertTrue(texts(enrolled).toString(), texts(enrolled).contains("已报名"))
        // Tapping the enrolled label must give the already-enrolled toast, not a second enrolment.
        tap(enrolled, "已报名")
        assertEquals("您已报名", toast())
        // an offline training has no enrol button on the list
        assertTrue(texts(row(list, "朋辈辅导线下工作坊")).none { it == "报名" })
    }

    @Test
    fun l2TrainingDetailListsCoursesAndTakesComments() {
        val train = trainDetail()
        assertTrue(screen(train).containsAll(listOf("心理委员培训（线上）", "心理危机的识别", "倾听的技巧")))
        tap(train.findViewById(R.id.top_recyclerview), "评论")
        tapId(train, R.id.ll_comment, 500)
        // A single space counts as empty, so the comment is refused with a toast.
        answerInput(" ")
        assertEquals("请输入评论内容", toast())
        tapId(train, R.id.ll_comment, 500)
        answerInput("讲得很清楚")
        assertTrue(texts(train.findViewById(R.id.recyclerView)).contains("讲得很清楚"))
    }

    @Test
    fun l3CourseLikeIsStoredAndCommentPosted() {
        val course = courseDetail()
        assertTrue(screen(course).containsAll(listOf("心理危机的识别", course.getString(R.string.keshi) + ":1", "危机的信号", "已看 0%")))
        // The like state is read from the course data the screen loaded.
        val liked = course.courseDetail.liked
        tapId(course, R.id.ll_like)
        // A second launch with the same intent reloads the course, so the flipped like state must
        // have been stored. The next tap must bring it back.
        assertEquals(!liked, launch(TrainDetailActivity::class.java, course.intent).also { idle(1000) }.courseDetail.liked)
        tapId(course, R.id.ll_like)
        assertEquals(liked, launch(TrainDetailActivity::class.java, course.intent).also { idle(1000) }.courseDetail.liked)
        tapId(course, R.id.ll_comment, 500)
        answerInput("很实用")
        assertEquals("评论成功", toast())
        // The comments tab is chosen so the list below shows comments, the new one included.
        tap(course.findViewById(R.id.top_recyclerview), course.getString(R.string.comment))
        assertTrue(texts(course.findViewById(R.id.recyclerView)).contains("很实用"))
    }

    @Test
    fun l4ChapterProgressIsStoredAndFinishingEarnsPoints() {
        val course = courseDetail()
        tap(course.findViewById(R.id.train_class_recyclerview), "上报与转介")
        // the system parcels the extras (the chapter) on the way to the next screen
        Parcel.obtain().writeBundle(shadowOf(course).peekNextStartedActivity().extras)
        val chapter = follow(course, TrainClassDetailActivity::class.java)
        val player = chapter.findViewById<MyVideoPlayer>(R.id.jz_video)
        // 1,080,000 of 1,800,000 is 0.6 of the chapter, matching the 60 passed as the first
        // argument.
        player.onProgress(60, 1080_000, 1800_000)
        idle(1500)
        val again = launch(TrainDetailActivity::class.java, course.intent).also { idle(1000) }
        // Reloading the course must show the stored progress on that chapter's row.
        assertTrue(texts(row(again.findViewById(R.id.train_class_recyclerview), "上报与转介")).contains("已看 60%"))
        // Playing to the end finishes the chapter, and the dialog that follows must show "+1"
        // points.
        player.onStateAutoComplete()
        idle(1500)
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains("+1"))
    }

    @Test
    fun l5OfflineTrainingRegisterThenSignIn() {
        val off = offlineDetail("朋辈辅导实操")
        assertTrue(screen(off).containsAll(listOf("朋辈辅导线下工作坊", "心理中心报告厅", "线下", "报名中", "开始报名")))
        // On this screen tv_cancel is the enrol button before enrolling and the cancel button
        // after.
        tapId(off, R.id.tv_cancel)
        assertEquals("报名成功", toast())
        assertFalse("开始报名" in screen(off))
        val card = off.findViewById<View>(R.id.vp_activity_card)
        tap(card, "签到")
        assertEquals("签到成功", toast())
        assertTrue(texts(card).toString(), texts(card).containsAll(listOf("已签到", "签退")))
        // signing out within a minute of signing in is ignored
        ShadowToast.reset()
        tap(card, "签退")
        // toast() can be null here only because the reset above cleared the earlier toasts.
        assertNull(toast())
    }

    @Test
    fun l5CancelBeforeTheStartAndOpenTheHandout() {
        val off = offlineDetail("危机干预演练")
        // The handout row starts an activity with the PDF's URL as its data.
        tap(off.findViewById(R.id.rv_class_pdf), "drill")
        val doc = shadowOf(off).nextStartedActivity
        assertEquals("https://files.example/train/drill.pdf", doc.dataString)
        // Time passes between the taps on this screen's buttons.
        idle(600)
        tapId(off, R.id.tv_cancel)
        assertEquals("报名成功", toast())
        assertTrue(screen(off).containsAll(listOf("已报名", "取消报名")))
        idle(600)
        tapId(off, R.id.tv_cancel)
        assertEquals("取消报名成功", toast())
        // Cancelling before the start closes the screen.
        assertTrue(off.isFinishing)
    }

    @Test
    fun l6ExamListDetailAndAPassingExamEarnsACertificate() {
        val main = signIn()
        val list = studyPage(main, ExaminationFragment::class.java)
        val exam = row(list, "心理委员培训（线上）")
        // Tapping a course title in an exam row opens its chapter list.
        tap(exam, "心理危机的识别")
        val chapters = follow(main, ExaminationListActivity::class.java)
        idle(1000)
        assertTrue(screen(chapters).containsAll(listOf("危机的信号", "上报与转介")))
        // The exam button in the same row opens the exam's detail.
        tap(exam, "培训考试")
        val detail = follow(main, ExaminationDetailActivity::class.java)
        idle(1000)
        // Three single-choice questions at 10 points each give the 30 points shown.
        assertTrue(screen(detail).toString(), screen(detail).containsAll(listOf("心理委员结业考试", "单选题：3道", "每题10分", "问答题：0道", "30分")))
        tapId(detail, R.id.tv_start_examination)
        val started = shadowOf(detail).nextStartedActivity
        // The started intent carries source flag "10" and is launched as it is, so the test screen
        // gets exactly that intent.
        assertEquals("10", TestNewActivity.TestLauncher.getSourceFlag(started))
        val test = launch(TestNewActivity::class.java, started)
        for (answer in listOf("作息规律、状态稳定", "立即报告辅导员或心理中心", "宣传心理知识、关注同学状态")) {
            // Each answer is tapped in rv_answer, one per question, in order.
            tap(test.findViewById(R.id.rv_answer), answer, 1000)
        }
        tap(shownDialog()!!.window!!.decorView, test.getString(R.string.to_continue))
        assertEquals(test.getString(R.string.submitted_successfully), toast())
        assertTrue(test.isFinishing)
        // passed: the exam can no longer be taken and the certificate is listed under Mine
        val again = studyPage(launch(MainActivity::class.java), ExaminationFragment::class.java)
        assertTrue(texts(row(again, "心理委员培训（线上）")).none { it == "培训考试" })
        assertTrue(certificates(launch(MainActivity::class.java)).contains("心理委员结业考试"))
        // an exam whose paper the server does not have: its message is shown
        val gone = launch(ExaminationDetailActivity::class.java, Intent(detail.intent)
            .putExtra("data", ExaminationDetailActivity.parseIntent(detail.intent).copy(examId = 99999))).also { idle(1000) }
        // Cleared so that the asserted toast must come from this tap.
        ShadowToast.reset()
        tapId(gone, R.id.tv_start_examination)
        assertEquals("量表不存在", toast())
    }

    @Test
    fun l7CertificateOpensEnlargedAndDownloadsToTheGallery() {
        assertTrue(certificates().contains("新生心理健康教育结业考试"))
        val mine = lastMine!!
        val page = mine.supportFragmentManager.fragments.first { it is MineTrainCertificateFragment }.requireView()
        // Clicking the certificate row must open the enlarged picture screen with the image's URL.
        row(page, "新生心理健康教育结业考试").performClick()
        idle(600)
        val next = shadowOf(mine).nextStartedActivity
        assertEquals(EnlargePictureActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.endsWith("/cert/exam-500-S001.png"))

        // the system's part: storage granted, the downloader's service bound
        val app = RuntimeEnvironment.getApplication()
        // Storage permission is granted up front, so the download does not stop at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val service = FileDownloadService.SeparateProcessService::class.java
        // Robolectric does not start services on bind, so the downloader's service is built here
        // and its binder is returned for any bind to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service), ComponentName(app, service),
            Robolectric.buildService(service).create().get().onBind(Intent(app, service)))
        idle(600)
        tap(row(page, "新生心理健康教育结业考试"), "下载", 3000)
        assertEquals("已保存到相册", toast()?.trim())
        // The last insert into the content resolver is the gallery entry for the downloaded image.
        val saved = shadowOf(app.contentResolver).insertStatements.last().contentValues
        assertEquals("exam-500-S001", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // Bytes 1 to 3 of every PNG file are the letters "PNG", so this checks that the cached
        // file is a PNG image.
        assertTrue(File(app.cacheDir, "exam-500-S001").readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
    }
}
