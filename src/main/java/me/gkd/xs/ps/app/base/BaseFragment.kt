package me.gkd.xs.ps.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.ext.dismissLoadingExt
import me.gkd.xs.ps.app.ext.showLoadingExt

/**
 * Inflates [getLayoutId]; once the view exists calls [initView], [observeData], [initEvent] and
 * [initData]; calls [loadData] once, right after the fragment is first resumed (shown), as a lazy
 * load: the first onResume runs before any data is loaded.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    private var loaded = false

    val hostActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun observeData() {}

    open fun initEvent() {}

    open fun initData() {}

    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        observeData()
        initEvent()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            requireView().post { if (view != null) loadData() }
        }
    }

    fun showLoading(message: String = "请求网络中...") {
        showLoadingExt(message)
    }

    fun dismissLoading() {
        dismissLoadingExt()
    }
}
