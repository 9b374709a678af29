/*
 * Centred dialog offering three choices: continue the test, restart it, or look first. Continue
 * and restart call the optional RetestListener and then dismiss; look first only dismisses.
 * onStart calls refresh on every show, and refresh has no statements.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import me.gkd.xs.ps.R

class RetestDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    private var listener: RetestListener? = null

    fun setListener(onClickListener: RetestListener) {
        listener = onClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_iscontinue_test)
        window?.setGravity(Gravity.CENTER)


        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_continue_test).setOnClickListener {
            // The listener is called before dismiss. With no listener set, both buttons simply
            // close the dialog.
            listener?.onContinueTest()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_restart_test).setOnClickListener {
            listener?.onRestartTest()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_look_first).setOnClickListener { dismiss() }
    }

    interface RetestListener {
        fun onContinueTest()
        fun onRestartTest()
    }

    override fun onStart() {
        super.onStart()
        refresh()
    }

    private fun refresh() {

    }

}
