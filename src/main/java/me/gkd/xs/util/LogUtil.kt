/*
 * Writes debug-level messages to the Android log, by default under one fixed tag.
 */
package me.gkd.xs.util

import android.util.Log

object LogUtil {
    private const val TAG = "http"

    fun log(msg: String) {
        logPair(TAG, msg)
    }

    fun logPair(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
