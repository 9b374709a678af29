/*
 * Binds each TfContentList post into one item_circle_dynamic row: avatar, author name, time,
 * follow and like state, counts, tappable hashtag text and a nested image list. convert sets every
 * view on each bind, and each branch sets both the shown and hidden states, so a recycled row
 * keeps nothing from its previous post. Taps on the follow, like, bottom and forward views reach
 * the host through the base adapter's child click listener, registered in init. Hashtag taps go
 * through the lambda set with setTagClickListener. Images go to a fresh
 * HuoDongCommunicationChildItemAdapter on every bind.
 */
package me.gkd.xs.ps.ui.adapter.huodong

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.huodong.TfContentList
import java.util.regex.Pattern

/**
 * 汇动 -  首页 - 互动  activity推荐页面
 */
class HuoDongCommunicationMainItemAdapter(data: MutableList<TfContentList>) :
    BaseQuickAdapter<TfContentList, BaseViewHolder>(
        R.layout.item_circle_dynamic,
        data
    ) {
    /**
     * Defaults to a no-op, so hashtag taps before a listener is set do nothing; it receives the
     * tag text without the # and the post's sourceKey.
     */
    private var tagClickListener: (String, Int) -> Unit = { _, _ -> }

    /**
     * Spans built in convert read this field when tapped, not when created, so rows bound earlier
     * also call the new listener.
     */
    fun setTagClickListener(listener: (String, Int) -> Unit) {
        tagClickListener = listener
    }

    init {
        // These ids are routed to the adapter's child click listener instead of the row click
        // listener.
        addChildClickViewIds(
            R.id.tv_focus_on,
            R.id.ll_good_like,
            R.id.ll_bottom,
            R.id.ll_forward
        )
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TfContentList) {
        //加载头像
        GlideUtil.loadCircleAvatar(
            context,
            item.cover,
            holder.getView<ImageView>(R.id.iv_avatar)
        )
        //创建者名称
        holder.setText(R.id.tv_name, item.name)
        //时间
        holder.setText(R.id.tv_belong, item.createTime)
        //中间的点点
        holder.setGone(R.id.iv_belong_, true)
        //关注状态
        when (item.isConcern) {
            // isConcern 0 shows the not-followed style in baseColor, 1 the followed style in grey,
            // and any other value hides the button.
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

        //点赞状态
        when (item.isLike) {
            // The colour and icon set in this block are set again further down from isLike == 1,
            // and those later calls decide what the row finally shows.
            0 -> {
                holder.getView<TextView>(R.id.tv_good_like_num)
                    .setTextColor(context.resources.getColor(R.color.color_bebebe))
                holder.getView<ImageView>(R.id.iv_good_like)
                    .setImageResource(R.drawable.icon_activity_list_good_default)
            }

            1 -> {
                holder.getView<TextView>(R.id.tv_good_like_num)
                    .setTextColor(context.resources.getColor(R.color.baseColor))
                holder.getView<ImageView>(R.id.iv_good_like)
                    .setImageResource(R.mipmap.icon_activity_list_good_select)
            }

            else -> {
                holder.getView<TextView>(R.id.tv_good_like_num)
                    .setTextColor(context.resources.getColor(R.color.color_bebebe))
                holder.getView<ImageView>(R.id.iv_good_like)
                    .setImageResource(R.drawable.icon_activity_list_good_default)
            }
        }

        //点赞数
        holder.setText(R.id.tv_good_like_num, item.likeCount.toString())
        //点赞状态
        holder.setTextColor(
            R.id.tv_good_like_num,
            context.resources.getColor(
                if (item.isLike == 1) R.color.baseColor else R.color.color_bebebe
            )
        )
        //点赞状态图片
        holder.setImageDrawable(
            R.id.iv_good_like,
            context.getDrawable(
                if (item.isLike == 1) R.drawable.icon_funny_list_good_select else R.drawable.icon_activity_list_good_default
            )
        )
        // 评论数
        holder.setText(R.id.tv_comment_num, item.commentCount.toString())

        // 转发数
        holder.setText(R.id.tv_forward_num, item.shareCount.toString())

        //-----------------活动参加人社------------
        holder.setGone(
            R.id.cl_huodong_addition,
            true
        )

        //---------------------图片--------------
        holder.setGone(
            R.id.recycler_view, item.contentPic.isNullOrEmpty()
        )
        // 标签点击处理
        val spannableString = SpannableStringBuilder(
            if (item.subject.isNullOrEmpty()) item.remark else "#${item.subject} ${item.remark}"
        )
        // A # followed by the shortest run of characters up to the next space; group 1 is the text
        // between them. With subject "run" and remark "join us" the text is "#run join us", the
        // match covers "#run " and the tag is "run". A #word in the remark that is followed by a
        // space matches too, and a #word at the very end with no trailing space does not.
        val p =
            Pattern.compile("#(.*?) ") // 使用正则表达式定位带有 # 符号的部分
        // The same expression as the builder above, so match offsets line up with positions in
        // spannableString: "#subject remark" when subject is set, otherwise remark alone.
        val m = p.matcher(if (item.subject.isNullOrEmpty()) item.remark else "#${item.subject} ${item.remark}")

        while (m.find()) {
            val start = m.start()
            val end = m.end()
            val tag = m.group(1) // 获取第一个捕获组（不包括#）

            // The span runs from the # through the trailing space; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge outside the span.
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // tag is a new val on each loop pass, so every span reports its own tag.
                        tagClickListener(tag, item.sourceKey) // 调用标签点击回调
                    }

                    // Replaces the default link look, which is link-coloured and underlined.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.baseColor) // 设置标签颜色
                        ds.isUnderlineText = false // 去掉下划线
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //-----------------内容------------------
        holder.setText(
            R.id.tv_content,
            spannableString
        )
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects.
        holder.getView<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()

        // 子 RecyclerView
        val childRecyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        //少于3张图片时单列显示，否则3列
        val layoutManager =
            if (item.contentPic.size < 3) LinearLayoutManager(
                childRecyclerView.context
            ) else GridLayoutManager(childRecyclerView.context, 3)

        // A new layout manager is set on every bind. For example, 2 pictures stack in one column,
        // while 4 pictures fill a row of 3 and then a row of 1.
        childRecyclerView.layoutManager = layoutManager
        // Tells the inner list that adapter content changes do not change its own size.
        childRecyclerView.setHasFixedSize(true)
        // Keeps the inner image list from taking scroll gestures from the outer list.
        childRecyclerView.isNestedScrollingEnabled = false
        // 设置子 RecyclerView 的适配器
        val childAdapter = HuoDongCommunicationChildItemAdapter(
            item.contentPic
        )
        // Replaces whatever adapter the recycled row held for its previous post.
        childRecyclerView.adapter = childAdapter
    }


}
