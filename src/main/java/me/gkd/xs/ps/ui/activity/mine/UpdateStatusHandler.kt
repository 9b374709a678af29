/*
 * Sets AppCache.versionFlag on update-dialog button clicks: cleared for status 1, otherwise set
 * only if a cached user has updateControl 0.
 */
package me.gkd.xs.ps.ui.activity.mine

import com.azhon.appupdate.listener.OnButtonClickListener
import me.gkd.xs.ps.app.util.AppCache

object UpdateStatusHandler : OnButtonClickListener {
    override fun onButtonClick(status: Int) {
        if (status == 1) {
            AppCache.versionFlag = false
        } else {
            if (AppCache.user != null && AppCache.user!!.updateControl == 0) {
                AppCache.versionFlag = true
            }
        }
    }
}
