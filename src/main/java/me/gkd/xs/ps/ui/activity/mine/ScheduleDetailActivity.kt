/*
 * Shows a schedule detail screen whose only setup is the toolbar: setupToolbar is given the fixed
 * text "456" and an action that finishes the activity, then the action bar background takes the
 * app's primary color.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.util.AppSettings

/**
 * 日程详情页面
 */
class ScheduleDetailActivity : BaseActivity<BaseViewModel>() {

    private fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setupToolbar("456") {
            finish()
        }
        // The safe call skips recoloring when no support action bar is set.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(AppSettings.getPrimaryColor(this)))
    }

    override fun initView(savedInstanceState: Bundle?) {


        initViews()

    }

    override fun getLayoutId() = R.layout.activity_schedule_detail
}
