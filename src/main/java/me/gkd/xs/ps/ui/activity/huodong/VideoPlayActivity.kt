/*
 * Plays one video with a cover image. start puts the URL and cover under fixed extra keys, and
 * initView reads them back, sets up MyVideoPlayer and styles its poster and back button. Lifecycle
 * callbacks hide the system bars, lock the player to landscape, and release all Jzvd players on
 * pause and on destroy.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import cn.jzvd.Jzvd

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.MyVideoPlayer

class VideoPlayActivity : BaseActivity<BaseViewModel>() {

    private var videoUrl = ""

    companion object VideoPlayCompanion {
        fun start(context: Context, videoUrl: String, coverImage: String) {
            val intent = Intent(context, VideoPlayActivity::class.java).apply {
                putExtra("VideoUrl", videoUrl)
                putExtra("CoverImage", coverImage)
            }
            context.startActivity(intent)
        }

        fun getVideoUrl(intent: Intent): String {
            // The !! makes a missing extra throw, so the activity must be opened through start or
            // with both extras set.
            return intent.getStringExtra("VideoUrl")!!
        }

        fun getCoverImage(intent: Intent): String {
            return intent.getStringExtra("CoverImage")!!
        }

    }

    override fun getLayoutId(): Int {
    return R.layout.activity_video_play
    }

    private fun initPlayer() {
        // Cropping fills the poster area with the cover instead of leaving empty bands.
        findViewById<MyVideoPlayer>(R.id.jz_video)?.posterImageView?.scaleType =
            ImageView.ScaleType.CENTER_CROP

        findViewById<MyVideoPlayer>(R.id.jz_video).backButton.visibility = View.VISIBLE

        Log.e("http", "getCoverImage(intent)=" + getCoverImage(intent))

        GlideUtil.loadTopBanner(
            this@VideoPlayActivity, getCoverImage(intent), findViewById<MyVideoPlayer>(R.id.jz_video).posterImageView
        )
        findViewById<MyVideoPlayer>(R.id.jz_video)?.backButton!!.setOnClickListener {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The URL is handed to the player before initPlayer styles it.
        videoUrl = getVideoUrl(intent)

        findViewById<MyVideoPlayer>(R.id.jz_video).setUp(videoUrl, "", 0)

        initPlayer()
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_BAR)
            removeSupportAllView()
            init()
        }

        // Both modes are landscape, so toggling full screen does not rotate the screen. These
        // fields are static on Jzvd and affect every player in the process.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when the user leaves the screen; the orientation is then set the same way
        // as in onResume.
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }
}
