/*
 * Confirm callback that does nothing, for dialogs whose confirm needs no action.
 */
package me.gkd.xs.ps.ui.activity.mine

import com.lxj.xpopup.interfaces.OnConfirmListener

/** 空实现的确认回调 */
internal object ConfirmNoOpListener : OnConfirmListener {
    override fun onConfirm() = Unit
}
