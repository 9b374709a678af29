/*
 * Binds circle posts into item_circle_dynamic rows: the author avatar and name, follow and like
 * state, counters, and, depending on type, either an activity card or a three-column image grid.
 * Each bind builds a new CircleImageAdapter over the post's contentPic, and image taps go to
 * navigationAction. Clicks on the views registered in init reach the screen through the library's
 * child click listener.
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
import me.gkd.xs.ps.data.model.bean.circle.TfContentListBean

/**
 * 圈子详情 主页
 */
class CircleDetailHomeAdapter(data: MutableList<TfContentListBean>) :
    BaseQuickAdapter<TfContentListBean, BaseViewHolder>(
        R.layout.item_circle_dynamic,
        data
    ) {

    init {
        addChildClickViewIds(R.id.tv_focus_on,
            R.id.ll_good_like,
            R.id.ll_bottom,
            R.id.ll_forward,
            R.id.tv_belong,
            R.id.iv_belong_)

    }

    /**
     * Receives the post's image list, the tapped image view and its position in that list; it
     * defaults to a no-op.
     */
    private var navigationAction: (ArrayList<ContentPicBean>, View, Int) -> Unit = { _, _, _ -> }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun convert(helper: BaseViewHolder, item: TfContentListBean) {
        // Only a circleKey of exactly -999 hides the row's main container; every other value shows
        // it again, which recycled rows need.
        helper.getView<View>(R.id.ll_item_circle_dynamic).visibility =
            if (item.circleKey == -999) View.GONE
            else View.VISIBLE
        GlideUtil.loadCircleAvatar(context, item.cover, helper.getView<ImageView>(R.id.iv_head_portrait))
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_belong, item.circleName)
        // Both belong views are hidden on every bind, whatever circleName holds.
        helper.getView<View>(R.id.tv_belong).visibility = View.GONE
        helper.getView<View>(R.id.iv_belong_).visibility = View.GONE
        // type picks the body: 2 shows the activity card, 1 shows the image grid, and any other
        // value, such as 0, shows neither.
        helper.getView<View>(R.id.cl_huodong_addition).visibility = if (item.type == 2) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.rv_home_community_list).visibility = if (item.type == 1) View.VISIBLE else View.GONE
        GlideUtil.loadWithDefault(context, item.cover, helper.getView<ImageView>(R.id.iv_huodong_headimage))
        helper.setText(R.id.tv_huodong_title, item.contentName)
        //0 没关注1已关注
        when (item.isConcern) {

            // Every branch sets visibility, and the shown ones also set text, background and
            // color, so a recycled row never keeps the previous post's follow look.
            0 -> {
                helper.getView<View>(R.id.tv_focus_on).visibility = View.VISIBLE
                helper.setText(R.id.tv_focus_on, context.resources.getString(R.string.focus_on))
                helper.getView<TextView>(R.id.tv_focus_on).setBackgroundResource(R.drawable.corners20_line_base)
                helper.getView<TextView>(R.id.tv_focus_on).setTextColor(context.resources.getColor(R.color.baseColor))
            }
            1 -> {
                helper.getView<View>(R.id.tv_focus_on).visibility = View.VISIBLE
                helper.setText(R.id.tv_focus_on, context.resources.getString(R.string.followed))
                helper.getView<TextView>(R.id.tv_focus_on).setBackgroundResource(R.drawable.corners20_line_848484)
                helper.getView<TextView>(R.id.tv_focus_on)
                    .setTextColor(context.resources.getColor(R.color.color_848484))
            }
            // A value of 2, like any value other than 0 or 1, hides the follow button.
            2 -> {
                helper.getView<View>(R.id.tv_focus_on).visibility = View.GONE
            }
            else -> {
                helper.getView<View>(R.id.tv_focus_on).visibility = View.GONE
            }
        }
        //0未点赞 1 点赞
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
        helper.setText(R.id.tv_content, item.remark)
            .setText(R.id.tv_like, item.likeCount.toString())
            .setText(R.id.tv_comment_num, item.commentCount.toString())
            .setText(R.id.tv_forward_num, item.shareCount.toString())

        val recyclerViewO = helper.getView<RecyclerView>(R.id.rv_home_community_list)

        // The grid is rebuilt on every bind, even when it is hidden for a type other than 1, so
        // each bind creates a new layout manager and adapter.
        recyclerViewO.layoutManager = GridLayoutManager(recyclerViewO.context, 3)
        recyclerViewO.setHasFixedSize(true)
        recyclerViewO.isNestedScrollingEnabled = false
        // The adapter is built over item.contentPic, and the click handler closes over this item,
        // so taps report the post the row was last bound to.
        val circleImageAdapter = CircleImageAdapter(item.contentPic)
        circleImageAdapter.setOnItemClickListener { _, view, position ->
            navigationAction(
                item.contentPic,
                view,
                position
            )
        }
        recyclerViewO.adapter = circleImageAdapter
    }


}
