package me.gkd.xs.ps.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Base adapter with load-more support that passes each bind on to bindItem, together with the
 * item's position among data rows.
 */
abstract class CommonAdapter<T>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: T) {
        // Subtracting the header rows gives the data index. For example, adapter position 3 with
        // one header gives 2.
        val position = holder.adapterPosition - headerLayoutCount
        bindItem(holder,item, position)
    }

    protected abstract fun bindItem(holder: BaseViewHolder, data: T, position: Int)
}
