/*
 * Shows a full-width, centred input dialog that collects an account and a password for one of
 * three login types and passes them to a LoginListener. onCreate inflates the layout, sizes the
 * window and binds the click handlers, once per instance. onStart runs on every show: it reloads
 * the logo, empties both fields and sets the icon, input type and hint from loginType. The login
 * button hands the trimmed texts and the current type to the listener and clears focus, but the
 * dialog stays open. The forget-password link opens SMSVerificationActivity instead.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.ui.activity.login.SMSVerificationActivity

/**
 * loginType defaults to 0, which is the ID-card branch in the mapping below.
 */
class LoginDialog(context: Context,loginType: Int=0) : Dialog(context, R.style.InputDialog) {

    private var listener: LoginListener? = null

    /**
     * Kept mutable so setLoginType can switch modes on a reused dialog; it is read at each onStart
     * and at each login tap.
     */
    private var loginType: Int = loginType

    /**
     * Returns this for chaining. The new type only reaches the views at the next onStart, so it
     * should be set before show().
     */
    fun setLoginType(loginType: Int):LoginDialog {
        this.loginType = loginType
        return this
    }

    /**
     * Holds a single listener and replaces any earlier one; with none set, a login tap only clears
     * focus.
     */
    fun setListener(onInputListener: LoginListener) {
        this.listener = onInputListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_dialog)
        // 设置窗口居中
        window?.setGravity(Gravity.CENTER)
        // The window width is set to the full screen width in pixels.
        window?.attributes?.width=ScreenUtils.getScreenWidth()

        // Bound here rather than in onStart so the handlers are attached once per dialog instance.
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Because onStart runs on every show, a reopened dialog is reset and reflects the latest
        // loginType.
        setupLoginType()
    }

    private fun setupLoginType() {
        val loginDialogLogo = context
        val ivDialogLogo = findViewById<ImageView>(R.id.iv_dialog_logo)
        GlideUtil.loadWithDefault(loginDialogLogo, R.mipmap.icon_logo_xs, ivDialogLogo)


        val edit = findViewById<EditText>(R.id.et_input_account)
        // Removes input left from a previous show.
        edit.setText(Editable.Factory.getInstance().newEditable(""))
        val pwd = findViewById<EditText>(R.id.et_input_pwd)
        pwd.setText(Editable.Factory.getInstance().newEditable(""))


        // 0：身份证，1：护照，2：手机号
        when(loginType) {
            // A loginType outside 0–2 matches no branch, so the icon, input type and hint from the
            // layout remain.
            0 -> {
                findViewById<ImageView>(R.id.iv_login_type_icon).setBackgroundResource(R.drawable.icon_login_idcard)
                edit.inputType = InputType.TYPE_CLASS_TEXT
                edit.hint = AndroidResources.getString(R.string.login_id_hint)
                // Limits account entry to ASCII digits and letters; only this branch sets a key
                // listener.
                edit.keyListener = DigitsKeyListener.getInstance("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz")
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_login_type_icon).setBackgroundResource(R.drawable.icon_login_huzhao)
                edit.inputType = InputType.TYPE_CLASS_TEXT
                edit.hint = AndroidResources.getString(R.string.login_passport_hint)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_login_type_icon).setBackgroundResource(R.drawable.icon_login_phone)
                edit.inputType = InputType.TYPE_CLASS_PHONE
                edit.hint = AndroidResources.getString(R.string.login_mobile_hint)

            }
        }
    }

    private fun bindClickListeners() {
        // Consumes taps on this container so they are not passed to views behind it.
        findViewById<ConstraintLayout>(R.id.cl_focus).setOnClickListener(EmptyClickListener.instance)

        findViewById<TextView>(R.id.button_login).setOnClickListener {
            // Both fields are trimmed, so leading and trailing spaces never reach the listener;
            // the third argument is the current loginType.
            listener?.onLogin(
                findViewById<EditText>(R.id.et_input_account).text.toString().trim(),
                findViewById<EditText>(R.id.et_input_pwd).text.toString().trim(),
                loginType
            )
            // Focus is cleared after the callback; the field contents stay until the next onStart.
            findViewById<EditText>(R.id.et_input_account).clearFocus()
            findViewById<EditText>(R.id.et_input_pwd).clearFocus()
        }

        findViewById<TextView>(R.id.forget_pwd).setOnClickListener { SMSVerificationActivity.start2(context,"0") }
    }


    interface LoginListener {
        /**
         * phone receives the account field for every login type, and requestId receives loginType.
         */
        fun onLogin(phone: String?, pwd: String?, requestId: Int)
    }
}
