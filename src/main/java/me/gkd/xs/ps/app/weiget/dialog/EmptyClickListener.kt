/*
 * Shared singleton click listener whose onClick does nothing, so a view it is attached to takes
 * taps without reacting.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.view.View

class EmptyClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        val instance: EmptyClickListener = EmptyClickListener()
    }
}
