/*
 * A dialog with a transparent style that inflates dialog_activate, centres its window at full
 * screen width and passes taps on its confirm button to an optional listener; it never dismisses
 * itself.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import me.gkd.xs.ps.R

/**
 * 激活对话框
 *
 * 功能：
 * - 提供确认按钮，通过监听器回调确认操作
 *
 */
class ActivateDialog(context: Context) : Dialog(context, R.style.dialog_transparent) {

    /**
     * Stays null until setListener is called, so a confirm tap before then does nothing.
     */
    private var listener: ActivateListener? = null

    fun setListener(listener: ActivateListener) {
        this.listener = listener
    }

    interface ActivateListener {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activate)

        window?.let { window ->
            window.setGravity(Gravity.CENTER)
        }
        // The width is the full screen width in pixels from ScreenUtils, set after setContentView
        // once the window exists.
        window?.attributes?.width = ScreenUtils.getScreenWidth()

        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        afterStart()
    }

    private fun afterStart() {
    }

    private fun setupListeners() {
        findViewById<TextView>(R.id.button_confirm).setOnClickListener {
            listener?.onConfirm()
        }
    }

}
