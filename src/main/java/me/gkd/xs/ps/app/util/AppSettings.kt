/*
 * Holds app-wide preferences and the helpers that apply them. Display mode and chosen language
 * live in the MMKV store with ID "app", while the primary color is read from the default
 * SharedPreferences. The color helpers turn that color into single-state ColorStateLists, used by
 * views and by LoadingTransport. createLocalizedContext wraps a context in the locale picked
 * through setLanguage.
 */
package me.gkd.xs.ps.app.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.LocaleList
import android.preference.PreferenceManager

import androidx.core.content.ContextCompat

import com.kingja.loadsir.core.LoadService
import com.tencent.mmkv.MMKV

import java.util.Locale

import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.weiget.loadCallBack.LoadingCallback

object AppSettings {
    /**
     * Kotlin property backed by the MMKV key "mode"; reads fall back to 2 when nothing is stored.
     */
    var mode: Int
        @JvmName("mode") get() = getMode()
        @JvmName("mode") set(v) = setMode(v)

    fun getPrimaryColor(context: Context): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val color = preferences.getInt("color", defaultColor)
        // Keeps the stored value only when it is 0 or fully opaque; a translucent value such as
        // 0x80FF0000 (alpha 128) yields the colorPrimary resource instead.
        return if (color == 0 || Color.alpha(color).toFloat() / 255f == 1f) color else defaultColor
    }

    fun getMode(): Int {
        val kv = MMKV.mmkvWithID("app")
        return kv.decodeInt("mode", 2)
    }

    fun createColorStateList(color: Int): ColorStateList {
        val colors = intArrayOf(color)
        // One empty state set matches every view state, so the list paints the same color in all
        // states.
        val states = arrayOf(intArrayOf())
        return ColorStateList(states, colors)
    }

    fun createThemeColorStateList(context: Context): ColorStateList {
        val color = getPrimaryColor(context)
        return createColorStateList(color)
    }

    fun getLanguage(): String {
        return try {
            val kv = MMKV.mmkvWithID("app")
            kv.decodeString("selected_language") ?: "system"
        } catch (e: Exception) {
            e.printStackTrace()
            "system"
        }
    }

    fun setLanguage(language: String) {
        val kv = MMKV.mmkvWithID("app")
        kv.encode("selected_language", language)
    }

    fun setMode(mode: Int) {
        val kv = MMKV.mmkvWithID("app")
        kv.encode("mode", mode)
    }

    fun setLoadingTint(color: Int, mLoading: LoadService<Any>) {
        mLoading.setCallBack(
            LoadingCallback::class.java,
            LoadingTransport(color)
        )
    }

    fun createLocalizedContext(context: Context): Context {
        val language = getLanguage()

        val res = context.resources
        val config = res.configuration
        val dm = res.displayMetrics
        // Only "en" maps to English; "system" and every other stored value select Chinese.
        val locale = if (language == "en") Locale.ENGLISH else Locale.CHINESE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale)
            config.setLocales(LocaleList(locale))
        } else {
            config.locale = locale
        }
        return context.createConfigurationContext(config)
    }
}
