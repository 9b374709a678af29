/*
 * Subclasses the JzvdStd player to pass two of its playback callbacks, progress ticks and
 * automatic completion, to one optional listener after the base class has handled them.
 */
package me.gkd.xs.ps.app.weiget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/** JzvdStd that reports progress and completion to a [VideoPlayerListener]. */
class MyVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JzvdStd(context, attrs) {

    private var videoPlayerListener: VideoPlayerListener? = null

    /**
     * Replaces any earlier listener; only one is held at a time, and until one is set the events
     * go no further than the base class.
     */
    fun setVideoPlayerListener(listener: VideoPlayerListener) {
        videoPlayerListener = listener
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        videoPlayerListener?.onProgress(progress, position, duration)
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        videoPlayerListener?.onVideoCompleted()
    }
}
