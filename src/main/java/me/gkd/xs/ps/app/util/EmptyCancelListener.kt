/*
 * Gives popups a cancel listener that does nothing when called.
 */
package me.gkd.xs.ps.app.util

import com.lxj.xpopup.interfaces.OnCancelListener

internal object EmptyCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
