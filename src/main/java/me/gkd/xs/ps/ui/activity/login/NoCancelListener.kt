/*
 * Provides an XPopup cancel callback whose onCancel does nothing.
 */
package me.gkd.xs.ps.ui.activity.login

import com.lxj.xpopup.interfaces.OnCancelListener

internal class NoCancelListener : OnCancelListener{
    override fun onCancel() {

    }

}
