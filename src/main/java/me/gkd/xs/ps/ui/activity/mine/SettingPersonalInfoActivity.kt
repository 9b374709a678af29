/*
 * Builds a settings screen from three included row layouts, each with its logo hidden and its text
 * set from a string resource, and the bind-phone row is also hidden. initView fills the rows
 * first, then attaches click handlers. The toolbar navigation finishes the activity, and the
 * personal-info row opens the detail screen only for a logged-in user. The change-password row
 * opens UpdateUserPwdActivity, and two text links open WebActivity pages.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.ui.activity.body.WebActivity

/**
 * 个人信息页面
 */
class SettingPersonalInfoActivity : BaseActivity<BaseViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        bindSettingItems()
        setClickListeners()
    }

    override fun getLayoutId() = R.layout.activity_setting_personal_info

    object Launcher {
        /**
         * Accepts a nullable context but throws on null through !!.
         */
        fun start(context: Context?) {
            val intent = Intent(context, SettingPersonalInfoActivity::class.java)
            context!!.startActivity(intent)
        }
    }

    private fun bindSettingItems() {
        val personalInfo = findViewById<View>(R.id.include_setting_personalinfo)
        setItem(
            personalInfo.findViewById(R.id.iv_logo),
            personalInfo.findViewById(R.id.tv_name),
            R.string.personal_infomation
        )

        val bindPhone = findViewById<View>(R.id.include_setting_bind_phone)
        setItem(
            bindPhone.findViewById(R.id.iv_logo),
            bindPhone.findViewById(R.id.tv_name),
            R.string.setting_binding_phone
        )
        // The row stays in the layout but is hidden, and its click listener is EmptyClickListener.
        bindPhone.visibility = View.GONE

        val changePwd = findViewById<View>(R.id.include_setting_changepwd)
        setItem(
            changePwd.findViewById(R.id.iv_logo),
            changePwd.findViewById(R.id.tv_name),
            R.string.setting_change_password
        )
    }

    private fun setItem(logo: ImageView, textView: TextView, textRes: Int) {
        logo.visibility = View.GONE
        textView.text = getString(textRes)
    }

    /**
     * A stateless singleton, so one instance serves every view it is set on.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Do nothing
        }
    }

    fun setClickListeners() {
        findViewById<Toolbar>(R.id.setting_navigation_bar).setNavigationOnClickListener {
            finish()
        }
        findViewById<View>(R.id.include_setting_personalinfo).setOnClickListener {
            // The !! throws if no user is cached. A cached user whose userID is empty gets the
            // please_login_first toast instead of the detail screen.
            val bean = AppCache.getUser()!!
            if (bean.userID!="") {
                //点击跳转个人信息界面
                SetPersonalInfoDetailActivity.Launcher.start(this)
            }else
                showToast(this,getString(R.string.please_login_first))
        }
        findViewById<View>(R.id.include_setting_bind_phone).setOnClickListener(EmptyClickListener)
        findViewById<View>(R.id.include_setting_changepwd).setOnClickListener {
            UpdateUserPwdActivity.Launcher.start(this,"1","")
        }
        findViewById<TextView>(R.id.tv_private_policy).setOnClickListener {
            // Passes a fixed page address, the private_policy string and 1 to WebActivity.start,
            // and the user-agreement link below does the same with its own address and string.
            WebActivity.start(this, "https://portal.example:8019/File/Html/AppPrivacyPolicy.html", getString(R.string.private_policy), 1)
        }
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebActivity.start(this, "https://portal.example:8019/File/Html/APPUserAgreement.html", getString(R.string.user_agreement), 1)
        }
    }
}
