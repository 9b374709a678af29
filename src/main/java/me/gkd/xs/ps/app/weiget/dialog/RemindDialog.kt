/*
 * Shows a centred reminder that a tap outside can cancel, with text that scrolls inside a height
 * cap of three fifths of the screen height minus 100 pixels, using integer division (a 2000 px
 * screen gives 2000/5*3-100 = 1100). A row toggles a radio button. The close icon first notifies
 * the listener, then clears the evaluation-tip flag in AppCache if that button is checked, and
 * finally dismisses the dialog.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.AppCache

/**
 * 评估提醒对话框
 *
 * 功能特性：
 * - 显示评估相关的重要提醒信息
 * - 提供"不再提醒"选项
 * - 可滚动的提醒文本显示
 *
 */
class RemindDialog(context: Context) : Dialog(context, R.style.dialog_transparent) {

    /**
     * 关闭监听器
     */
    private var listener: CloseListener? = null

    /**
     * 设置关闭监听器
     *
     * @param listener 关闭回调接口
     */
    fun setListener(listener: CloseListener) {
        this.listener = listener
    }

    /**
     * 关闭监听器接口
     */
    interface CloseListener {
        /** 对话框关闭 */
        fun onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_evaluating_tip_dialog)

        // 设置对话框窗口属性
        setCanceledOnTouchOutside(true)
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
        }

        // 设置文本可滚动
        findViewById<TextView>(R.id.tv_dialog_content).movementMethod = ScrollingMovementMethod.getInstance()

        // 设置文本最大高度
        findViewById<TextView>(R.id.tv_dialog_content).maxHeight =
            Resources.getSystem().displayMetrics.heightPixels/5*3-100

        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        afterStart()
    }

    private fun afterStart() {
    }

    private fun setupListeners() {
        /**
         * 不再提醒选项点击监听器
         */
        findViewById<LinearLayout>(R.id.ll_radio).setOnClickListener {
            // A tap on the row flips the button either way, so it can uncheck a checked button,
            // which a direct tap on a RadioButton never does.
            findViewById<RadioButton>(R.id.rb_remind_dialog).isChecked =  !findViewById<RadioButton>(R.id.rb_remind_dialog).isChecked
        }

        /**
         * 关闭按钮点击监听器
         */
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            listener?.onClose()
            // The flag is only ever set to false here, and an unchecked box leaves AppCache
            // untouched. A touch outside cancels without reaching this handler, so neither the
            // listener nor the flag is affected.
            if(findViewById<RadioButton>(R.id.rb_remind_dialog).isChecked){
                AppCache.instance.evaluationTip = false
            }
            dismiss()
        }
    }
}
