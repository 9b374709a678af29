package me.gkd.xs.ps.app.util

import androidx.appcompat.app.AppCompatActivity

object LogoutHelper {

    /**
     * Closes the screens of the logged-in session; the caller then clears the cached user and
     * opens the login screen.
     */
    fun logout(activity: AppCompatActivity) {
        activity.finishAffinity()
    }
}
