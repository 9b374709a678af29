/*
 * Menu screen that opens FillInTheApplicationInforActivity for one of four application kinds. Each
 * row passes a fixed type number from 0 to 3. ClickGuard.isFastClick drops rapid repeat taps so
 * the form is not opened twice.
 */
package me.gkd.xs.ps.ui.activity.mine.application

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard

class MyApplicationActivity : BaseActivity<BaseViewModel>() {
    companion object {
        /**
         * Entry point for callers; the screen needs no extras.
         */
        fun start(context: Context) {
            var intent = Intent(context, MyApplicationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_application

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            // init() applies the color and font settings configured in the apply block.
            statusBarDarkFont(true)
        }.init()

        initListeners()
    }

    private fun initListeners() {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        // The four rows map to types 0, 1, 2 and 3 in order; FillInTheApplicationInforActivity
        // receives that number as its second argument.
        findViewById<LinearLayout>(R.id.ll_zxztsq).setOnClickListener {
            //判断是否快速点击
            if (!ClickGuard.isFastClick()) {
                FillInTheApplicationInforActivity.start(this, 0)
            }
        }
        findViewById<LinearLayout>(R.id.ll_zxcsjjsq).setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                FillInTheApplicationInforActivity.start(this, 1)
            }
        }
        findViewById<LinearLayout>(R.id.ll_cqzxsq).setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                FillInTheApplicationInforActivity.start(this, 2)
            }
        }
        findViewById<LinearLayout>(R.id.ll_zxxzsq).setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                FillInTheApplicationInforActivity.start(this, 3)
            }
        }
    }
}
