/*
 * Plays one audio attachment full-screen through the shared MusicManager, whose player comes from
 * a MusicService that is both started and bound. initView reads the JSON event and cover image
 * from the launching intent, registers a callback that fills in the total length, binds the
 * service, then builds the timer and click handlers. When the service connects, its player is
 * handed to MusicManager and playback begins if nothing is playing. While playing, a once-a-second
 * CountDownTimer polls the position to drive the elapsed-time label and a 0–100 SeekBar; the
 * buttons and the seek bar seek, toggle or pause, cancelling and restarting that timer.
 */
package me.gkd.xs.ps.ui.activity.huodong

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.music.service.MusicService
import me.gkd.xs.ps.app.player.callback.PlayerCallback
import me.gkd.xs.ps.app.player.impl.MusicManager
import me.gkd.xs.ps.app.util.DateUtil
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.TgEventAttachListBean

class MusicPlayActivity : BaseActivity<BaseViewModel>() {
    private lateinit var musicManager: MusicManager
    /**
     * Icon states passed to updatePlayIcon; only their distinct values matter.
     */
    private var STATE_PLAYING = 0
    private val STATE_PAUSED = 1
    private val STATE_STOPPED = 2

    /**
     * The first toggle must load the track with play(path); later toggles resume the loaded track
     * with start().
     */
    private var firstPlay = true

    private lateinit var countDownTimer: CountDownTimer

    private var eventData = TgEventAttachListBean()

    /**
     * Only onPrepared acts, writing the total length once the player knows its duration; the other
     * events are ignored here.
     */
    private val mediaListener: PlayerCallback = object : PlayerCallback {
        override fun onPrepared(mp: MediaPlayer) {
            val mTotalDuration: TextView = findViewById(R.id.tv_total_time)
            mTotalDuration.text = DateUtil.formatMinuteSecond(mp.duration)
        }

        override fun onStart() {
        }

        override fun onPreparing() {
        }

        override fun onCompletion(player: MediaPlayer?) {
        }

        override fun onError(player: MediaPlayer?, what: Int, extra: Int) {
        }

        override fun onPause() {
        }

        override fun onStop() {
        }
    }
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.e("http", "onServiceConnected")
            // The binder exposes the service's player, which MusicManager wraps for all later
            // calls from this screen.
            musicManager.initMediaPlayer((iBinder as MusicService.MusicBinder).player)
            updatePlayIcon(STATE_PAUSED)
            // If the service's player is idle, togglePlayback starts the track and the timer;
            // otherwise only the icon is switched to playing.
            if (!musicManager.isPlaying) {
                togglePlayback()
            } else {
                updatePlayIcon(STATE_PLAYING)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    /**
     * The event travels as a Gson JSON string; both readers use !!, so the activity throws on
     * creation unless it was launched through start().
     */
    companion object Launcher {
        fun start(context: Context, data:TgEventAttachListBean,coverImg: String) {
            val starter = Intent(context, MusicPlayActivity::class.java)
                .putExtra("data", Gson().toJson(data))
                .putExtra("CoverImage", coverImg)
            context.startActivity(starter)
        }

        fun getCoverImage(intent: Intent): String = intent.getStringExtra("CoverImage")!!

        fun getEventData(intent: Intent): TgEventAttachListBean {
            val data = Gson().fromJson(
                intent.getStringExtra("data")!!,
                TgEventAttachListBean::class.java
            )
            return data
        }
    }


    private fun setupTimer() {
        val tvMusicName: TextView = findViewById(R.id.tv_music_name)
        tvMusicName.text=eventData.fileName
        // ticks once a second for up to 24 hours
        countDownTimer = object : CountDownTimer(86400000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                musicManager.duration
                // Duration stays 0 until the track is prepared, so ticks are skipped to avoid
                // dividing by zero.
                if (musicManager.duration == 0) {
                    return
                }
                // Integer percent of the track played, e.g. 45000 ms of 180000 ms gives 25.
                val progress = musicManager.currentPosition * 100 / musicManager.duration
                val tvCurrentTime: TextView = findViewById(R.id.tv_current_time)
                tvCurrentTime.text = DateUtil.formatMinuteSecond(musicManager.currentPosition)
                Log.e("http", "progress = " + progress + ";musicManager.currentPosition=" + musicManager.currentPosition)
                // Progress is capped at 100 to stay within the seek bar's range.
                if (progress > 100) {
                    val musicProgressBar: SeekBar = findViewById(R.id.music_progress_bar)
                    musicProgressBar.progress = 100
                } else {
                    val musicProgressBar: SeekBar = findViewById(R.id.music_progress_bar)
                    musicProgressBar.progress = progress
                }
            }

            override fun onFinish() {}
        }
    }

    private fun bindMusicService() {
        // The service is started before binding, so by Android's rules it keeps running after
        // unbindService until it is stopped.
        startService(Intent(this, MusicService::class.java))
        bindService(Intent(this, MusicService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Pausing also cancels the timer so the UI stops polling; resuming restarts it from a fresh
     * 24-hour span.
     */
    private fun togglePlayback() {
        if (musicManager.isPlaying) {
            countDownTimer.cancel()
            musicManager.pause()
            updatePlayIcon(STATE_PAUSED)
        } else {
            countDownTimer.start()
            if (firstPlay) {
                firstPlay = false
                musicManager.play(eventData.path)
                updatePlayIcon(STATE_PLAYING)
            } else {
                musicManager.start()
                updatePlayIcon(STATE_PLAYING)
            }
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        findViewById<ImageView>(R.id.iv_play).setOnClickListener{
            togglePlayback()
        }
        findViewById<ImageView>(R.id.tv_back_15).setOnClickListener{
            // Rewinds 15 seconds but never below 0, e.g. from 9000 ms it seeks to 0 and the bar
            // shows 0.
            val currentPosition = if (musicManager.currentPosition - 15000 < 0) 0 else musicManager.currentPosition - 15000
            val progress = if (musicManager.duration == 0) 0 else currentPosition * 100 / musicManager.duration
            Log.e("http", "←  duration = " + musicManager.duration + ";musicManager.currentPosition=" + musicManager.currentPosition)
            musicManager.seekTo(currentPosition)
            val musicProgressBar: SeekBar = findViewById(R.id.music_progress_bar)
            musicProgressBar.progress = progress
        }
        findViewById<ImageView>(R.id.tv_advance_15).setOnClickListener{
            // Skips 15 seconds but never past the end, e.g. at 170000 of 180000 ms it seeks to
            // 180000; the resulting progress of 100 triggers the pause in onProgressChanged.
            val currentPosition = if (musicManager.currentPosition + 15000 > musicManager.duration) musicManager.duration else musicManager.currentPosition + 15000
            val progress = if (musicManager.duration == 0) 0 else currentPosition * 100 / musicManager.duration
            Log.e("http", "→  duration = " + musicManager.duration + ";musicManager.currentPosition=" + musicManager.currentPosition)
            musicManager.seekTo(currentPosition)
            val musicProgressBar: SeekBar = findViewById(R.id.music_progress_bar)
            musicProgressBar.progress = progress
        }
        findViewById<SeekBar>(R.id.music_progress_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Any change reaching 100, from the user or from code, pauses playback and stops
                // the timer; this stands in for end-of-track handling because onCompletion does
                // nothing.
                if (progress >= 100) {
                    Log.e("http", "onProgressChanged:progress=$progress")
                    countDownTimer.cancel()
                    musicManager.pause()
                    updatePlayIcon(STATE_PAUSED)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Converts the dropped percent back to milliseconds, e.g. 40 of a 180000 ms track
                // seeks to 72000, then resumes if playback was paused.
                musicManager.seekTo(seekBar!!.progress * musicManager.duration / 100)
                if (!musicManager.isPlaying) {
                    togglePlayback()
                }
            }
        })
    }

    /**
     * Every state keeps the button visible; paused and stopped both show the play icon, playing
     * shows the pause icon.
     */
    private fun updatePlayIcon(state: Int) {
        if (state == STATE_PLAYING) {
            findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.icon_pause_music)
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        } else if (state == STATE_PAUSED) {
            findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.icon_play_music)
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        } else if (state == STATE_STOPPED) {
            findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.icon_play_music)
            findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped here only if it is running, so the service does not keep playing
        // after the screen closes.
        if (musicManager.isPlaying) {
            musicManager.stop()
        }
        // Any exception from unbinding is swallowed; if unbindService throws, the timer cancel
        // after it is skipped.
        try {
            unbindService(serviceConnection)
            countDownTimer.cancel()
        } catch (e: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()
        // System bars are hidden again on every resume, as returning to the screen can bring them
        // back.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .removeSupportAllView()
            .init()
    }

    /**
     * Order matters: eventData must be read before the service connects and togglePlayback uses
     * its path, and the listener is set before binding so onPrepared can fill in the total time.
     */
    override fun initView(savedInstanceState: Bundle?) {
        updatePlayIcon(STATE_PAUSED)
        eventData = getEventData(intent)
        GlideUtil.loadTopBanner(this, getCoverImage(intent),findViewById(R.id.iv_background))
        musicManager = MusicManager.getInstance()
        //设置监听接口
        musicManager.listener = mediaListener
        bindMusicService()
        setupTimer()
        setupListeners()
    }

    override fun getLayoutId() : Int {
        return R.layout.activity_music_play
    }


}
