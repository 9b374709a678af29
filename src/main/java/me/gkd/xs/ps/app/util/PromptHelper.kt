package me.gkd.xs.ps.app.util

import android.annotation.SuppressLint
import android.widget.Toast
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.appContext

/**
 * Shows at most one confirm dialog at a time, and reuses a single toast.
 */
object PromptHelper {
    val instance get() = this
    private var toast: Toast? = null
    private var dialogShowing = false

    /**
     * Sets if the dialog is showing or not.
     *
     */
    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    /**
     * Displays a dialog.
     *
     * @param content The content of the dialog.
     */
    @SuppressLint("ShowLogoutDialog")
    fun showDialog(content: String) {
        // Later calls are ignored until setDialogShowing(false) runs; the logout confirm does
        // that.
        if (!dialogShowing) {
            dialogShowing = true
            XPopup.Builder(AppContextUtil.getInstance()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asConfirm("",content,"","确定",LogoutConfirmListener,
                EmptyCancelListener, true
            ).show()
        }
    }

    /**
     * Displays a toast.
     *
     * @param content The content of the toast.
     */
    @SuppressLint("ShowToast")
    fun showToast(content: String) {
        // Reusing one Toast means rapid calls replace its text instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(appContext, content, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(content)
        }
        toast!!.show()
    }
}
