/*
 * Sets a new password in one of two modes read from the launch intent: with the old password for a
 * signed-in user, or with a phone number and code. Launcher packs the mode, phone and code into
 * the intent, and initView reads them back through init before wiring listeners in bindListeners.
 * Text watchers keep the three field values that validateInput checks when the submit button is
 * pressed. A valid form sends the encrypted passwords through RequestUserViewModel, and
 * observeData reacts to pwdUpdateResult by signing out or showing the error.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_update_user_pwd.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.view.afterTextChange
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.crypto.AESCrypt
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.ui.activity.login.LoginActivity
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

class UpdateUserPwdActivity : BaseActivity<BaseViewModel>() {
    private val viewModel: RequestUserViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.activity_update_user_pwd
    }

    companion object Launcher {
        /**
         * code defaults to empty for mode "1", where getCode is never read.
         */
        fun start(context: Context, type: String, phone: String, code: String = "") {
            val intent = Intent(context, UpdateUserPwdActivity::class.java)
            intent.putExtra("Type", type)
            intent.putExtra("Phone", phone)
            intent.putExtra("Code", code)
            context.startActivity(intent)
        }

        /**
         * A missing extra becomes the text "null" through Kotlin's nullable toString, so the mode
         * matches neither branch of the submit handler and no request is sent.
         */
        fun getType(intent: Intent): String {
            return intent.getStringExtra("Type").toString()
        }

        fun getPhone(intent: Intent): String {
            return intent.getStringExtra("Phone").toString()
        }

        fun getCode(intent: Intent): String {
            return intent.getStringExtra("Code").toString()
        }
    }

    /**
     * These hold the trimmed contents of the three fields and are updated on every text change by
     * bindListeners.
     */
    private var oldPwd = ""
    private var newPwd = ""
    private var againPwd = ""
    /**
     * This is "1" only until init overwrites it from the intent.
     */
    private var type = "1"// 1：更改   2：修改
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
        init()
        bindListeners()



    }

    /**
     * The checks run in order and stop at the first failure, writing its message to tv_tip; a full
     * pass clears the tip. The old password is required only in mode "1".
     */
    private fun validateInput(): Boolean {
        // The new password must be 8 to 20 characters of digits, letters and a fixed set of
        // symbols, and the lookaheads reject one made only of digits or only of letters:
        // "abcd1234" passes, "12345678" fails.
        val regex = "(^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z$~!@#%^&amp;*._?]{8,20}$)".toRegex()



        if (type == "1") {
            if (oldPwd.trim() == "") {
                tv_tip.text = getString(R.string.please_input_old_pwd)
                return false
            }
        }

        if (newPwd.trim() == "") {
            tv_tip.text = getString(R.string.please_input_new_pwd)
            return false
        }

        Log.e("wan","matches："+regex.matches(newPwd.trim()))
        if (!regex.matches(newPwd.trim())) {
            tv_tip.text = getString(R.string.please_input_equal_pwd)
            return false

        }

        if (againPwd.trim() == "") {
            tv_tip.text = getString(R.string.please_input_again)
            return false
        }

        if (newPwd.trim() != againPwd.trim()) {
            tv_tip.text = getString(R.string.two_passwords_are_inconsistent)
            return false
        }
        tv_tip.text = ""
        return true
    }


    fun bindListeners(){
        tool_bar.setOnClickListener {
            finish()
        }

        et_old_pwd.afterTextChange {
            oldPwd = it.trim()
        }

        et_new_pwd.afterTextChange {
            newPwd = it.trim()
        }

        et_again_pwd.afterTextChange {
            againPwd = it.trim()
        }

        iv_old_pwd.setOnClickListener {
            et_old_pwd.setText(Editable.Factory.getInstance().newEditable(""))
        }

        iv_new_pwd.setOnClickListener {
            et_new_pwd.setText(Editable.Factory.getInstance().newEditable(""))
        }

        iv_again_pwd.setOnClickListener {
            et_again_pwd.setText(Editable.Factory.getInstance().newEditable(""))
        }

        // Mode "1" identifies the user by the cached userID and sends the old and new passwords;
        // mode "2" puts the phone in the ID slot, sends an empty old password, and adds the code
        // and phone.
        tv_change_pwd.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            when (type) {
                "1" -> {
                    // The !! throws unless a user is cached, so this mode needs a signed-in user.
                    viewModel.updateUserPwd(AppCache.getUser()!!.userID,type,AESCrypt.encrypt(oldPwd),AESCrypt.encrypt(newPwd))
                }
                "2" -> {
                    viewModel.updateUserPwd(Launcher.getPhone(intent),type,"",AESCrypt.encrypt(newPwd),Launcher.getCode(intent),Launcher.getPhone(intent))
                }
            }


        }
    }
    fun init() {
        type = Launcher.getType(intent)

        // The old-password row is hidden only for mode "2"; any other value shows it.
        if (type == "2") {
            ll_old_pwd.visibility = View.GONE
        } else {
            ll_old_pwd.visibility = View.VISIBLE
        }

        et_old_pwd.hint = getString(R.string.please_input_old_pwd)
        et_new_pwd.hint = getString(R.string.please_input_new_pwd)
        et_again_pwd.hint = getString(R.string.please_input_again)

    }


    override fun observeData() {
        viewModel.pwdUpdateResult.observe(this,{b->
            if (b.isSuccess){
                showToast(this,getString(R.string.update_pwd_success_prompt))
                // The cached user is cleared before every activity is finished, so the login
                // screen opens signed out with no earlier screens left behind it.
                AppCache.saveUser(null)
                ActivityUtils.finishAllActivities()
                LoginActivity.Starter.start(this)
            } else {
                // On failure the screen stays open with the fields intact, so the user can retry.
                showToast(this,b.errorMsg)
            }
        })
    }
}
