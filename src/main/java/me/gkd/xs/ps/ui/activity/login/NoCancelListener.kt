package me.gkd.xs.ps.ui.activity.login

import com.lxj.xpopup.c.a_2

internal class NoCancelListener : a_2{
    /**
     * Left empty, so this cancel hook does nothing. Only the confirm callback finishes the
     * activity.
     */
    override fun onCancel() {

    }

}
