/*
 * Declares a CommonAdapter over GetConsultingLongResponseBean, built with layout 0 and null data,
 * whose only override is bindItem.
 */
package me.gkd.xs.ps.ui.adapter.application

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongResponseBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AdapterConsultingLong protected constructor() :
    CommonAdapter<GetConsultingLongResponseBean>(0, null) {

    override fun bindItem(
        holder: BaseViewHolder,
        data: GetConsultingLongResponseBean,
        position: Int
    ) {
    }
}
