package me.gkd.xs.util

import android.content.Intent

object IntentUtil {
    /**
     * The string extra [key], or [default] when the intent has none.
     */
    fun getStringExtra(intent: Intent, key: String, default: String): String =
        intent.getStringExtra(key) ?: default
}
