/*
 * Binds certificate entries, filling only the title from examTitle. tv_button is registered so
 * that its taps reach the adapter's child-click listener.
 */
package me.gkd.xs.ps.ui.adapter.study

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.GetMyCertListResponse

/**
 * 文件介绍：证书
 */
class MineTrainCertificateAdapter(data: MutableList<GetMyCertListResponse>)
    : BaseQuickAdapter<GetMyCertListResponse, BaseViewHolder>(R.layout.item_mine_train_certificate_list, data) {

    init {
        addChildClickViewIds(R.id.tv_button)
    }
    override fun convert(holder: BaseViewHolder, item: GetMyCertListResponse) {
        holder.setText(R.id.tv_title, item.examTitle)
    }
}
