/*
 * Binds search results into item_paper_list rows, one paper per row; BaseQuickAdapter calls
 * convert for each row it shows, and convert fills the cover, the title and a completion count
 * from that row's PaperInfoBean.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.common.adapter.util.AndroidResources
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.data.model.bean.home.SearchResponse

class SearchListAdapter(data: ArrayList<SearchResponse.PaperInfoBean>) :
    BaseQuickAdapter<SearchResponse.PaperInfoBean, BaseViewHolder>(R.layout.item_paper_list, data) {
    /**
     * The count line is testNum with the people_finished string appended and no separator between
     * them, so a testNum of 12 gives "12" joined directly to that text.
     */
    override fun convert(holder: BaseViewHolder, item: SearchResponse.PaperInfoBean) {
        loadImage(
            holder.getView<ImageView>(R.id.iv_item_test_list_icon),
            context,
            item.paperCoverURL
        )
        holder.setText(
            R.id.tv_item_test_list_title,
            item.paperName
        )
        holder.setText(
            R.id.tv_item_test_list_tesednum,
            item.testNum.toString() + AndroidResources.getString(
                R.string.people_finished
            )
        )

    }

}
