package me.gkd.xs.ps.app.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.manager.NetworkState
import me.gkd.xs.ps.app.ext.dismissLoadingExt
import me.gkd.xs.ps.app.ext.showLoadingExt
import me.gkd.xs.ps.app.util.AppSettings

/**
 * Sets the layout from [getLayoutId], then calls [initView] and [observeData]. Screens get their
 * view models with `by viewModels()`.
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun observeData() {}

    /** Every screen shows the language chosen in settings (AppSettings). */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSettings.createLocalizedContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        observeData()
    }

    fun showLoading(message: String = "请求网络中...") {
        showLoadingExt(message)
    }

    fun dismissLoading() {
        dismissLoadingExt()
    }

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String) {
        showToast(this, msg)
    }

    /**
     * Tells the user when the network is lost.
     */
    fun onNetworkStateChanged(state: NetworkState) {
        if (!state.isSuccess) {
            showToast(this, "网络不可用，请检查网络设置")
        }
    }
}
