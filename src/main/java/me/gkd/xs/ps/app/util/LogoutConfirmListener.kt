/*
 * Handles confirmation of the logout dialog: logs out, clears cached login state, opens the login
 * screen, then resets the dialog flag.
 */
package me.gkd.xs.ps.app.util

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.interfaces.OnConfirmListener
import me.gkd.xs.ps.ui.activity.login.LoginActivity

/**
 * Logs the user out and opens the login screen.
 */
internal object LogoutConfirmListener : OnConfirmListener{
    override fun onConfirm() {
        LogoutHelper.logout(AppContextUtil.getInstance() as AppCompatActivity)
        AppCache.isLoggedIn = false
        AppCache.saveUser(null)
        LoginActivity.Starter.start(AppContextUtil.getInstance())
        // Lets PromptHelper.showDialog show its dialog again.
        PromptHelper.setDialogShowing(false)
    }
}
