package me.gkd.xs.ps.app.music.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

/** Holds the MediaPlayer so audio outlives the activity that bound it. */
class MusicService : Service() {
    private val mediaPlayer = MediaPlayer()

    inner class MusicBinder : Binder() {
        val player: MediaPlayer get() = mediaPlayer
    }

    override fun onBind(intent: Intent): IBinder = MusicBinder()

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }
}
