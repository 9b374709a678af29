package me.gkd.xs.ps.ui.fragment.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.f.d_2

internal object NoOpItemClickListener : d_2 {

    /**
     * The empty body makes any call routed here do nothing.
     */
    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
