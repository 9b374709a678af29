/*
 * LoadSir state callback whose page is inflated from layout_error.
 */
package me.gkd.xs.ps.app.weiget.loadCallBack

import com.kingja.loadsir.callback.Callback
import me.gkd.xs.ps.R

class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_error
}
