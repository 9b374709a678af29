/*
 * An item-click listener that ignores every tap, installed so that list rows react to no plain
 * clicks.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

internal object NoOpItemClickListener : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
