/*
 * Shared XPopup cancel listener whose onCancel does nothing.
 */
package me.gkd.xs.ps.ui.activity.body

import com.lxj.xpopup.interfaces.OnCancelListener

internal object EmptyCancelListener : OnCancelListener {
    override fun onCancel() {}
}
