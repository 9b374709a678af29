package me.gkd.xs.ps.app.weiget

/** Playback events of [MyVideoPlayer]. */
interface VideoPlayerListener {
    /** The video played to its end. */
    fun onVideoCompleted()

    /** Periodic progress: [position] is the percent played, the other two are milliseconds. */
    fun onProgress(position: Int, currentPosition: Long, duration: Long)
}
