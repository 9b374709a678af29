package me.gkd.xs.ps.app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activity the user is on, for code that has no screen of its own (e.g. the
 * login-expired dialog). The application registers it with registerActivityLifecycleCallbacks.
 */
object AppContextUtil : Application.ActivityLifecycleCallbacks {

    private var current: Activity? = null

    fun getInstance(): Activity = current!!

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = activity
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
