/*
 * Plays or links one chapter of a circle course and reports the learner's progress to the server
 * while the page is open. The chapter, circle id and progress string arrive as Intent extras
 * written by the companion's start. The chapter's fields are bound to views, and a video listener
 * updates the shared progress field. A once-per-second timer posts that value through the view
 * model until 100 has been sent. The observer shows a points dialog on a successful result, and
 * onDestroy stops the timer and releases the player.
 */
package me.gkd.xs.ps.ui.activity.study

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import cn.jzvd.Jzvd
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.MyVideoPlayer
import me.gkd.xs.ps.app.weiget.VideoPlayerListener
import me.gkd.xs.ps.data.model.bean.ChaptersBean
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel
import me.gkd.xs.util.LogUtil

/**
 * 循环专区 课程详情
 */
class TrainClassDetailActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutId(): Int =
        R.layout.activity_train_class_detail /* 学习循环课程详情布局 */
    private var chapterId: String = "" //课程章节id
    private var courseId: String = "" //课程id
    private var trainId: String = "" //循环id
    private var chapter: ChaptersBean = ChaptersBean() //章节信息
    private var progress = 0 //课程进度
    private val viewModel: RequestTrainViewModel by viewModels() /* 请求循环viewModel */
    private var timer: CountDownTimer? = null //计时器
    /**
     * This flag turns false only after a tick has posted 100. Exactly one tick therefore sends
     * 100, and no later tick posts anything.
     */
    private var syncingProgress = true //是否同步进度
    /**
     * This is 86,400,000 ms, so with a 1000 ms interval the timer runs for up to 86,400 ticks.
     */
    private val countdownMillis: Long = 1000L * 60 * 60 * 24 //倒计时
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * This flag is cleared only when the user confirms the dialog. Cancelling leaves it true, so
     * the next successful result with obtainPoints shows the dialog again.
     */
    private var showPointsDialog = true//获取积分弹窗只弹一次

    override fun initView(savedInstanceState: Bundle?) {
        // The launcher getters use !!, so each extra written by start must be present; a missing
        // one throws NullPointerException here.
        chapterId = getChapter(intent).chapterId.toString()
        trainId = getTrainId(intent)
        // The percent sign is stripped before parsing: "45%" becomes 45 and "" becomes 0. Any
        // other non-numeric text makes toInt throw NumberFormatException.
        var studyProgress = getStudyProgress(intent).replace("%", "")
        if (studyProgress.isEmpty()) {
            studyProgress = "0"
        }
        progress = studyProgress.toInt()
        bindChapter(getChapter(intent)) //绑定底部课程
        setupClickListeners() //点击事件监听
        // The timer starts after bindChapter has set courseId, because onTick skips posting while
        // courseId is empty.
        startProgressTimer()
    }

    /**
     * 绑定底部课程信息
     */
    private fun bindChapter(data: ChaptersBean) {
        chapter = data //存储章节信息
        //顶部图片
        val ivTop = findViewById<ImageView>(R.id.iv_top) //顶部视频/图片
        GlideUtil.loadTopBanner(
            this@TrainClassDetailActivity, data.chapterTeacherPhoto, ivTop
        )
        //直播状态
        val tvState = findViewById<TextView>(R.id.tv_state) //直播状态  直播中等
        tvState.text = data.liveStatusVCn
        // A liveStatus of 0 hides both this label and the class time view further down.
        tvState.visibility =
            if (data.liveStatus == 0) View.GONE else View.VISIBLE
        courseId = data.courseId.toString()
        //课程名称
        val tvTitle = findViewById<TextView>(R.id.tv_title) //课程名称
        tvTitle.text = data.chapterName
        //老师信息
        val tvTeacherName = findViewById<TextView>(R.id.tv_teacher_name) //老师姓名
        tvTeacherName.text = "上课老师:${data.teacherName}"
        //直播时间
        if (!data.liveStartTime.isNullOrEmpty()) {
            val tvClassTime = findViewById<TextView>(R.id.tv_class_time) //上课时间
            tvClassTime.text = "直播时间:${data.liveStartTime}-${data.liveEndTime}"
        }
        findViewById<TextView>(R.id.tv_class_time).visibility =
            if (data.liveStatus == 0) View.GONE else View.VISIBLE
        val tvRemark = findViewById<TextView>(R.id.tv_remark) //课程描述
        tvRemark.text = data.chapterIntroduction
        setupVideoPlayer(data.chapterVideo) //设置视频播放布局显示隐藏
    }

    /**
     * 计时 每秒请求一次 学习课程接口
     */
    private fun startProgressTimer() {
        timer = object : CountDownTimer(countdownMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks send progress as a bare number such as "37". The live-link click instead
                // posts "100%" with a percent sign.
                if (courseId.isNotEmpty() && syncingProgress) {
                    viewModel.postStudyCourse(
                        courseId, chapterId, progress.toString(), trainId
                    )
                    // For example, a tick sends "100" and then stops syncing, while a tick sending
                    // "99" keeps the timer posting.
                    if (progress == 100) syncingProgress = false
                }
            }

            override fun onFinish() {}
        }.also { it.start() }
    }

    /**
     * 设置视频播放布局显示隐藏
     */
    private fun setupVideoPlayer(videoUrl: String?) {
        LogUtil.log("videoUrl    $videoUrl")
        val jzVideo = findViewById<MyVideoPlayer>(R.id.jz_video) //MyVideoPlayer 视频播放器 顶部视频区域
        // setUp still runs with a null or empty URL; the player is only hidden in that case.
        jzVideo.visibility = if (videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        jzVideo.setUp(videoUrl, "", 0)
        jzVideo.posterImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        // 设置全屏时的返回按钮
        jzVideo.backButton!!.setOnClickListener {
            if (jzVideo.screen == 1) {
                // 如果当前是全屏状态，先退出全屏
                jzVideo.gotoNormalScreen()
            } else {
                // 如果是普通状态，关闭activity
                finish()
            }
        }
        // 设置视频播放监听器
        jzVideo.setVideoPlayerListener(object : VideoPlayerListener {
            override fun onVideoCompleted() {
                // 视频播放完成，进度记为100
                progress = 100
                LogUtil.log("progress    $progress     ")
            }

            override fun onProgress(
                position: Int,
                currentPosition: Long,
                duration: Long
            ) {
                LogUtil.log("progress    $position     ")
                // Progress is overwritten only while it is below 100. After completion or the
                // live-link click sets it to 100, seeking back to a position such as 30 cannot
                // lower it.
                if (progress < 100) progress = position
            }
        })
    }

    /**
     * 点击事件监听
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // 顶部封面点击事件 点击跳转到直播地址
        findViewById<ImageView>(R.id.iv_top).setOnClickListener {
            // Status 2 opens the live link, and statuses 1 and 3 toast the status label. Any other
            // value, including 0, does nothing.
            when (chapter.liveStatus) {
                2 -> {
                    val uri = Uri.parse(chapter.liveLinkAddress)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    //同步本地进度
                    progress = 100
                    viewModel.postStudyCourse(
                        courseId, chapterId, "100%", trainId
                    )
                }

                1 -> {
                    showToast(this, chapter.liveStatusVCn)
                }

                3 -> {
                    showToast(this, chapter.liveStatusVCn)
                }
            }
        }
    }

    /**
     * 观察数据
     */
    override fun observeData() {
        viewModel.getStudyCourseResult().observe(this, Observer { result ->
            dismissLoading() // 隐藏加载框
            // The loading view is dismissed for every result, but the points dialog appears only
            // for a successful result that carries obtainPoints.
            if (result.isSuccess) {
                // data!! throws if a successful result carries null data.
                if (result.data!!.obtainPoints && showPointsDialog) {
                    XPopup.Builder(this)
                        .asConfirm(
                            "教育学习", "+" + result.data!!.points, "", "", object : OnConfirmListener {
                                override fun onConfirm() {
                                    showPointsDialog = false
                                }
                            }, OnCancelListener { }, true, R.layout.dialog_get_integral
                        ).show()
                }
            }
        })
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy, so no further tick posts progress after
        // the activity is torn down.
        timer?.cancel()
        timer = null
        super.onDestroy()
        // 释放视频资源
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).apply { //状态栏
            statusBarColor(R.color.white)
            init()
        }
    }

    companion object TrainClassDetailLauncher {
        fun start(
            context: Context,
            chapter: ChaptersBean,
            trainId: String,
            studyProgress: String
        ) {
            Intent(context, TrainClassDetailActivity::class.java).apply {
                // These three keys must match the literals used by the getters below, or the
                // getters' !! throws on launch.
                putExtra("ChapterID", chapter)
                putExtra("TrainID", trainId)
                putExtra("studyProgress", studyProgress)
            }.also { context.startActivity(it) }
        }

        fun getChapter(intent: Intent) = intent.getParcelableExtra<ChaptersBean>("ChapterID")!!
        fun getStudyProgress(intent: Intent) = intent.getStringExtra("studyProgress")!!
        fun getTrainId(intent: Intent) = intent.getStringExtra("TrainID")!!
    }
}
