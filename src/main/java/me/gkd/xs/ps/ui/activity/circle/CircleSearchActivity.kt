/*
 * Shows the circle search layout without any setup in initView; the status bar is styled in
 * onResume instead.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity

class CircleSearchActivity : BaseActivity<BaseViewModel>() {


    override fun initView(savedInstanceState: Bundle?) {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_circle_search
        
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the white status bar is applied again after returning from
        // other screens.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .removeSupportAllView()
            .init()

    }

}
