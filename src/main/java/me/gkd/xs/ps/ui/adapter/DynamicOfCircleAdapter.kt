/*
 * Binds circle posts into feed rows showing author, circle, follow and like state, counts, and
 * either an activity card or a nested three-column picture grid chosen by the post type. Taps on
 * registered child views go to this adapter's item-child click listener. Taps on a grid picture go
 * to the callback passed to setNavigationAction.
 */
package me.gkd.xs.ps.ui.adapter

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.ContentPicBean
import me.gkd.xs.ps.data.model.bean.circle.RecommendContentBean
import me.gkd.xs.ps.ui.adapter.circle.CircleImageAdapter

class DynamicOfCircleAdapter(data: MutableList<RecommendContentBean>) :
    BaseQuickAdapter<RecommendContentBean, BaseViewHolder>(
        R.layout.item_circle_dynamic,
        data
    ) {
    /**
     * Starts as a no-op, so picture taps do nothing until setNavigationAction is called. The click
     * lambda reads this field when a tap happens, so setting it late still reaches rows already
     * bound.
     */
    private var navigationAction: (ArrayList<ContentPicBean>, View, Int) -> Unit = { _, _, _ -> }

    fun setNavigationAction(inputNavigationAction: (ArrayList<ContentPicBean>, View, Int) -> Unit) {
        navigationAction = inputNavigationAction
    }

    /**
     * Registers these seven view ids so BaseQuickAdapter reports taps on them through its
     * item-child click listener, along with the row position.
     */
    init {
        addChildClickViewIds(R.id.tv_focus_on)
        addChildClickViewIds(R.id.ll_good_like)
        addChildClickViewIds(R.id.ll_bottom)
        addChildClickViewIds(R.id.ll_forward)
        addChildClickViewIds(R.id.tv_belong)
        addChildClickViewIds(R.id.iv_belong_)
        addChildClickViewIds(R.id.cl_huodong_addition)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun convert(holder: BaseViewHolder, item: RecommendContentBean) {
        // A circleKey of -999 collapses the row content and every other value shows it. Both
        // branches are set because holders are reused across rows.
        holder.getView<View>(R.id.ll_item_circle_dynamic).visibility =  if(item.circleKey==-999)  View.GONE else View.VISIBLE
        GlideUtil.loadCircleAvatar(
            context, item.cover,
            holder.getView(R.id.civ_avatar)
        )
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_belong, item.circleName)

        // Type 2 shows only the activity card and type 1 only the picture grid; any other type
        // hides both.
        holder.getView<View>(R.id.cl_huodong_addition).visibility =
            if (item.type != 2) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.ll_item_dynamic_image).visibility =
            if (item.type != 1) View.GONE else View.VISIBLE

        GlideUtil.loadWithDefault(context, item.cover, holder.getView(R.id.iv_dynamic_huodong_image))
        holder.setText(R.id.tv_item_dynamic_huodong_title, item.contentName);
        // isConcern 0 shows the follow label in base colour, 1 shows the followed label in grey,
        // and any other value hides the button. Each visible case resets text, background and
        // colour so a reused holder keeps no old style.
        when (item.isConcern) {
            0 -> {
                holder.getView<View>(R.id.tv_focus_on).visibility = View.VISIBLE
                holder.setText(R.id.tv_focus_on, context.resources.getString(R.string.focus_on))
                holder.getView<TextView>(R.id.tv_focus_on)
                    .setBackgroundResource(R.drawable.corners20_line_base)
                holder.getView<TextView>(R.id.tv_focus_on)
                    .setTextColor(context.resources.getColor(R.color.baseColor))

            }
            1 -> {
                holder.getView<View>(R.id.tv_focus_on).visibility = View.VISIBLE
                holder.setText(R.id.tv_focus_on, context.resources.getString(R.string.followed))
                holder.getView<TextView>(R.id.tv_focus_on)
                    .setBackgroundResource(R.drawable.corners20_line_848484)
                holder.getView<TextView>(R.id.tv_focus_on)
                    .setTextColor(context.resources.getColor(R.color.color_848484))
            }
            else -> {
                holder.getView<View>(R.id.tv_focus_on).visibility = View.GONE
            }
        }

        if (item.isLike == 1) {
            holder.getView<TextView>(R.id.tv_good_ike)
                .setTextColor(context.resources.getColor(R.color.baseColor))
            holder.getView<ImageView>(R.id.iv_good_like).setImageResource(R.mipmap.icon_activity_list_good_select)
        } else {
            holder.getView<TextView>(R.id.tv_good_ike)
                .setTextColor(context.resources.getColor(R.color.color_bebebe))
            holder.getView<ImageView>(R.id.iv_good_like)
                .setImageResource(R.drawable.icon_activity_list_good_default)
        }

        holder.setText(R.id.tv_content, item.remark)
            .setText(R.id.tv_good_ike, "${item.likeCount}")
            .setText(R.id.tv_comment_num, "${item.commentCount}")
            .setText(R.id.tv_forward_num, "${item.shareCount}")

        // A new three-column GridLayoutManager and CircleImageAdapter are made on every bind. With
        // five pictures the grid lays out a row of three and a row of two.
        val recyclerView = holder.getView<RecyclerView>(R.id.ll_item_dynamic_image)
        recyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
             isNestedScrollingEnabled = false
             val adapter=CircleImageAdapter(item.contentPic)
            // Passes this post's whole picture list, the tapped view and its position; position 2
            // means the third entry of item.contentPic.
            adapter.setOnItemClickListener { _, view, position ->
                navigationAction.invoke(item.contentPic, view, position)
            }
             this.adapter=adapter

        }

    }
}
