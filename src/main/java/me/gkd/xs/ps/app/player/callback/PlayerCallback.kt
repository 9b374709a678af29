/*
 * Listener that MusicManager calls as a track is prepared, started, paused, stopped, completes or
 * fails.
 */
package me.gkd.xs.ps.app.player.callback

import android.media.MediaPlayer

/** Playback events reported by MusicManager. */
interface PlayerCallback {
    fun onPrepared(mp: MediaPlayer)
    fun onStart()
    fun onPreparing()
    fun onCompletion(player: MediaPlayer?)
    fun onError(player: MediaPlayer?, what: Int, extra: Int)
    fun onPause()
    fun onStop()
}
