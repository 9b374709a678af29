/*
 * Confirmation screen shown after a consultation booking, with text chosen by the "type" extra. A
 * value of 0, which is also the default when the extra is missing, shows a booking-succeeded
 * message, and any other value shows a waitlist-submitted message. Both the toolbar back arrow and
 * the home button route through onBackPressed, which opens MainActivity instead of finishing.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.ui.activity.mine.MyConsultActivity

class ConsultResultActivity : BaseActivity<BaseViewModel>() {


    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, ConsultResultActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * Reads back the extra written by start; an Intent without it yields 0.
         */
        fun getType(intent: Intent): Int {
            return intent.getIntExtra("type", 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consult_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
        initToolbar()
        initListeners()
    }

    private fun initToolbar() {
        ImmersionBar.with(this).statusBarColorTransform(R.color.transparent).statusBarDarkFont(true).fitsSystemWindows(true).init()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = resources.getString(R.string.consult_subscribe)
        toolbar.setupToolbar(title) {
            onBackPressed()
        }
        toolbar.background = resources.getDrawable(R.color.white)
        findViewById<TextView>(R.id.tv_result_successful).text = if (getType(intent) == 0) "预约成功" else "候补已提交"
        // The second line asks the user to attend on time for type 0, and to watch for an SMS for
        // any other type.
        findViewById<TextView>(R.id.tv_result_content).text = if (getType(intent) == 0) "请按时赴约咨询" else "请留意短信"
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_see_consult).setOnClickListener {
            MyConsultActivity.Navigator.start(this, "goMain")
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes this activity by default;
        // MainActivity.Navigator.start runs instead.
        MainActivity.Navigator.start(this)
    }
}
