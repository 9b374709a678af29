/*
 * Crash screen that tints the toolbar, action bar and status bar with the stored primary color.
 * Its restart button relaunches the app using the crash-handler config carried in the intent that
 * opened this screen.
 */
package me.gkd.xs.ps.ui.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import me.gkd.xs.common.ext.clickNoRepeat
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseDBActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.app.util.StatusBarHelper
import me.gkd.xs.ps.databinding.ActivityErrorBinding

class ErrorDBActivity : BaseDBActivity<BaseViewModel, ActivityErrorBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_error

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.toolbar).setupToolbar(getString(R.string.error_occurred))
        supportActionBar?.setBackgroundDrawable(ColorDrawable(AppSettings.getPrimaryColor(this)))
        StatusBarHelper.setStatusBarColor(this, AppSettings.getPrimaryColor(this), 0)
        // The config is read once from the launching intent and may be null; in that case the
        // restart button does nothing.
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        findViewById<Button>(R.id.errorRestart).clickNoRepeat {
            config?.let {
                CustomActivityOnCrash.restartApplication(this, it)
            }
        }
    }
}
