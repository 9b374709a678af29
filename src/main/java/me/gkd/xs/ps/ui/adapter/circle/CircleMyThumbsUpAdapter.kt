/*
 * Binds posts the user liked into item_my_thumbs_up_post rows: the creator, text, like count and
 * state, and either an activity card or a three-column image grid built from the post's
 * contentPic. Unlike CircleDetailHomeAdapter, it registers no child click views, and its image
 * grid gets no click handler.
 */
package me.gkd.xs.ps.ui.adapter.circle

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean

/**
 * 圈子的评论点赞集合
 */
class CircleMyThumbsUpAdapter(data: MutableList<RecommendContentBean>) :
    BaseQuickAdapter<RecommendContentBean, BaseViewHolder>(
        R.layout.item_my_thumbs_up_post,
        data
    ) {

    /**
     * Has the same signature as the one in CircleDetailHomeAdapter and defaults to a no-op.
     */
    private var navigationAction: (ArrayList<ContentPicBean>, View, Int) -> Unit = { _, _, _ -> }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun convert(helper: BaseViewHolder, item: RecommendContentBean) {
        helper.setText(R.id.tv_name, item.creator)
            .setText(R.id.tv_content, item.remark)
            .setText(R.id.tv_like, item.likeCount.toString())
        helper.getView<View>(R.id.cl_huodong_addition).visibility = if (item.type == 2) View.VISIBLE else View.GONE
        // Both checks split on type 2 alone: 2 shows the card and hides the grid, while any other
        // value, including 1 or 0, shows the grid.
        helper.getView<View>(R.id.rv_home_community_list).visibility = if (item.type == 2) View.GONE else View.VISIBLE
        // A remark of only whitespace, such as three spaces, hides the content line, because trim
        // leaves it empty.
        helper.getView<View>(R.id.tv_content).visibility = if (item.remark.trim().isNotEmpty()) View.VISIBLE else View.GONE
        GlideUtil.loadWithDefault(context, item.cover, helper.getView<ImageView>(R.id.iv_huodong_headimage))
        helper.setText(R.id.tv_huodong_title, item.contentName)
        //是否点赞(0:否 1:是)
        when (item.isLike) {
            // Any isLike value other than 1 gets the same grey text and default icon as 0.
            0 -> {
                helper.getView<TextView>(R.id.tv_like).setTextColor(context.resources.getColor(R.color.color_bebebe))
                helper.getView<ImageView>(R.id.iv_good).setImageResource(R.drawable.icon_activity_list_good_default)
            }
            1 -> {
                helper.getView<TextView>(R.id.tv_like).setTextColor(context.resources.getColor(R.color.baseColor))
                helper.getView<ImageView>(R.id.iv_good).setImageResource(R.mipmap.icon_activity_list_good_select)
            }
            else -> {
                helper.getView<TextView>(R.id.tv_like).setTextColor(context.resources.getColor(R.color.color_bebebe))
                helper.getView<ImageView>(R.id.iv_good).setImageResource(R.drawable.icon_activity_list_good_default)
            }
        }

        val recyclerViewO = helper.getView<RecyclerView>(R.id.rv_home_community_list)

        // A new layout manager and image adapter are built on every bind, even for type 2, where
        // the grid is hidden.
        recyclerViewO.layoutManager = GridLayoutManager(recyclerViewO.context, 3)
        recyclerViewO.setHasFixedSize(true)
        recyclerViewO.isNestedScrollingEnabled = false
        val circleImageAdapter = CircleImageAdapter(item.contentPic)
        recyclerViewO.adapter = circleImageAdapter
    }
}
