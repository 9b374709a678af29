/*
 * Bottom popup that shows Bean entries as wrapping chips, lets the user pick one or several, and
 * reports the picked names and keys on confirm. onCreate builds the adapter, the flexbox layout
 * and all click handlers, and selection state lives in each Bean's select flag. The adapter gets a
 * copy of the list, but the copy holds the same Bean objects, so flags changed through items show
 * up when rows are rebound. Results reach the caller only through OnBottomClickListener, set with
 * setBottomOnClickListener.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class CustomBottomPopup(
    context: Context,
    list: MutableList<Bean>,
    default: String,
    title: String = "",
    isSingleSelect: Boolean = false
) :
    BottomPopupView(context) {

    private lateinit var adapter: CommonAdapter<Bean>
    /**
     * Positions from adapter clicks index this list directly, which works because the adapter's
     * copy keeps the same order.
     */
    private var items: List<Bean>
    private var listener: OnBottomClickListener? = null
    private var title = ""
    private var selectedString = ""
    private var selectedStringKey = ""
    private var singleSelect = false

    init {
        //按逗号拆分默认值，结果未被使用
        default.split(",").toMutableList()
        this.items = list
        this.title = title
        this.singleSelect = isSingleSelect
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_top).text = if (title.isEmpty()) "" else title
        adapter =
            object : CommonAdapter<Bean>(
                R.layout.item_bottom, items.toMutableList()
            ) {
                // Selected chips get the filled background and white text, others the outlined
                // background and grey text; both branches set both values, so a recycled row does
                // not keep the previous item's look.
                override fun bindItem(
                    holder: BaseViewHolder,
                    data: Bean,
                    position: Int
                ) {
                    //绑定数据
                    if (data.select) {
                        //已选择
                        holder.setBackgroundResource(
                            R.id.rl,
                            R.drawable.corners18_f0c7c7
                        )
                        holder.setTextColorRes(R.id.tv_name, R.color.white)
                    } else {
                        holder.setBackgroundResource(
                            R.id.rl,
                            R.drawable.corners18_stroke_c4c4c4
                        )
                        holder.setTextColorRes(R.id.tv_name, R.color.color_848484)
                    }
                    holder.setText(R.id.tv_name, data.name)
                }
            }

        val manager = FlexboxLayoutManager(context)
        manager.setFlexDirection(0)
        manager.setFlexWrap(1)
        manager.setJustifyContent(0)
        findViewById<RecyclerView>(R.id.rv_bottom).layoutManager = manager

        findViewById<RecyclerView>(R.id.rv_bottom).adapter = adapter
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Both strings are reset on each press and then built in list order, comma-separated
            // with no trailing comma: with a (key 1) and c (key 3) selected the result is "a,c"
            // and "1,3"; with nothing selected both are empty.
            selectedString = ""
            selectedStringKey = ""
            items.forEach {
                if (it.select) {
                    selectedString =
                        "${if (selectedString == "") selectedString else "$selectedString,"}${it.name}"
                    selectedStringKey =
                        "${if (selectedStringKey == "") selectedStringKey else "$selectedStringKey,"}${it.key}"
                }
            }

            // This handler does not dismiss the popup; it only passes the two strings on.
            listener?.onConfirm(selectedString, selectedStringKey)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
        }

        // In single-select mode every flag is cleared before the tapped one is set, so tapping the
        // current choice keeps it selected and a full refresh is needed to repaint the old choice;
        // multi-select toggles one flag and refreshes only that row.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (singleSelect) {
                items.forEach {
                    it.select = false
                }
                items[position].let {
                    it.select = true
                }
                adapter.notifyDataSetChanged()
            } else {
                items[position].let {
                    it.select = !it.select
                }
                adapter.notifyItemChanged(position)
            }

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_
    }

    fun setBottomOnClickListener(bottomOnClickListener: OnBottomClickListener) {
        this.listener = bottomOnClickListener
    }

    interface OnBottomClickListener {
        fun onConfirm(selectedString: String, selectedKey: String)
        fun onCancel()
    }

}
