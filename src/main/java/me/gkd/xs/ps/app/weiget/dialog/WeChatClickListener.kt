/*
 * Shared singleton click listener that returns early when ClickGuard.isFastClick reports a rapid
 * repeat; a click does nothing further.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.view.View
import me.gkd.xs.ps.app.lunar.ClickGuard

class WeChatClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {
        if(ClickGuard.isFastClick()){
            return
        }

    }

    companion object {
        val instance: WeChatClickListener = WeChatClickListener()
    }
}
