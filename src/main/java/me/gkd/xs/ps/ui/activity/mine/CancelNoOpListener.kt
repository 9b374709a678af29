/*
 * Cancel callback that does nothing, for dialogs whose cancel needs no action.
 */
package me.gkd.xs.ps.ui.activity.mine

import com.lxj.xpopup.interfaces.OnCancelListener

/** 空实现的取消回调 */
internal object CancelNoOpListener : OnCancelListener {
    override fun onCancel() = Unit
}
