/*
 * One progress dialog, kept in a single shared slot, is shown and hidden for any activity or
 * fragment. The show functions rebuild the dialog only when the stored one belongs to another
 * window context, and otherwise show it again. The dismiss functions close whatever dialog is
 * stored and clear the slot, whichever screen opened it.
 */
package me.gkd.xs.ps.app.ext

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.AppSettings

/**
 * The one dialog that all four functions read and replace; null means none is stored.
 */
private var loadingDialog: MaterialDialog? = null

fun AppCompatActivity.showLoadingExt(message: String) {
    // Returns before touching the stored dialog, so a dialog from another screen stays open.
    if (isFinishing){
        return
    }
    // A dialog built for another activity cannot be shown here, so it is dropped.
    if (loadingDialog?.windowContext !== this){
        loadingDialog?.dismiss()
        loadingDialog = null
    }
    // An existing dialog of this activity is reused as is, so a new message is not shown until
    // the old dialog is dismissed.
    if (null == loadingDialog){
        loadingDialog = MaterialDialog(this).apply {
            cornerRadius(12f)
            // A back press closes the dialog but leaves it stored, so the next call on this
            // activity shows the same instance again.
            cancelable(true)
            cancelOnTouchOutside(false)
            customView(viewRes = R.layout.layout_custom_progress_dialog_view)
            // Binds the dialog to this activity's lifecycle, so the library dismisses it when the
            // activity is destroyed.
            lifecycleOwner(this@showLoadingExt)
            val customButtonOk = this.getCustomView().findViewById<TextView>(R.id.loading_tips)
            val progressBar = this.getCustomView().findViewById<ProgressBar>(R.id.progressBar)
            customButtonOk.text = message
            progressBar.indeterminateTintList = AppSettings.createThemeColorStateList(this@showLoadingExt)
        }
    }
    loadingDialog?.show()
}

fun Activity.dismissLoadingExt() {
    loadingDialog?.dismiss()
    loadingDialog = null
}

fun Fragment.showLoadingExt(message: String) {
    // Without an attached activity there is no window to show in, so the call does nothing.
    val activity = this.activity ?:return
    if (activity.isFinishing){
        return
    }
    if (loadingDialog?.windowContext !== activity){
        loadingDialog?.dismiss()
        loadingDialog = null
    }
    if (null == loadingDialog){
        loadingDialog = MaterialDialog(activity).apply {
            cornerRadius(12f)
            cancelable(true)
            cancelOnTouchOutside(false)
            customView(viewRes = R.layout.layout_custom_progress_dialog_view)
            // The owner here is the fragment, not its activity, so the dialog follows the
            // fragment's lifecycle while its window belongs to the activity.
            lifecycleOwner(this@showLoadingExt)
            val customButtonOk = this.getCustomView().findViewById<TextView>(R.id.loading_tips)
            val progressBar = this.getCustomView().findViewById<ProgressBar>(R.id.progressBar)
            customButtonOk.text = message
            progressBar.indeterminateTintList = AppSettings.createThemeColorStateList(activity)
        }
    }
    loadingDialog?.show()
}

fun Fragment.dismissLoadingExt() {
    loadingDialog?.dismiss()
    loadingDialog = null
}
