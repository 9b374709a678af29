/*
 * Shows a bottom-anchored, screen-width dialog where the user toggles text chips from a supplied
 * list and may type extra text, then hands both back through OnSelectListener. onCreate copies the
 * constructor values into the working fields, then initViews builds the adapter over items;
 * onStart attaches click handling afterwards because it needs that adapter. Item taps flip
 * isSelect on the same objects the caller passed in, so the caller's list reflects the choices
 * too. Confirm joins the selected texts with commas.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.weiget.AutoWidthLayoutManager
import me.gkd.xs.ps.data.model.bean.body.SelectTextBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class AutoReportDialog(
    context: Context,
    private val sourceList: MutableList<SelectTextBean>,
    private val sourceContent: String = "",
    private val sourceTitle: String = context.getString(R.string.please_select)
) :
    Dialog(context, R.style.MyDialog) {

    /**
     * Created in initViews during onCreate; bindListeners uses it from onStart, which relies on
     * onCreate having run first.
     */
    private lateinit var adapter: CommonAdapter<SelectTextBean>

    private var items: MutableList<SelectTextBean> = ArrayList()

    private var selectListener: OnSelectListener? = null

    private var title = ""

    private var content = ""

    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title.trim()
        findViewById<EditText>(R.id.et_other).setText(content)
        // The adapter holds items by reference, so toggling isSelect in the click handler and then
        // calling notifyDataSetChanged is enough to redraw the new state.
        adapter = object : CommonAdapter<SelectTextBean>(R.layout.item_auto_report, items) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: SelectTextBean,
                position: Int
            ) {
                //绑定数据
                holder.setText(R.id.tv_name, data.text)
                //选中时切换背景与文字颜色
                holder.getView<TextView>(R.id.tv_name)
                    .setBackgroundResource(if (data.isSelect) R.drawable.bg_save_button else R.drawable.bg_save_button_default)
                holder.getView<TextView>(R.id.tv_name)
                    .setTextColor(context.resources.getColor(if (data.isSelect) R.color.white else R.color.colorBlack333))
            }
        }

        val fbg = AutoWidthLayoutManager()
        fbg.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = fbg
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Checks sourceList rather than the adapter, so the empty hint reflects only the list
        // given at construction.
        findViewById<TextView>(R.id.tv_empty).visibility =
            if (sourceList.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_report_bottom)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ScreenUtils.getScreenWidth()
        // Must be assigned before initViews; otherwise the adapter would be built over the initial
        // empty ArrayList and taps would index that list.
        items = sourceList
        title = sourceTitle
        content = sourceContent
        initViews()
        Log.e("http", "list:$sourceList")

    }


    override fun onStart() {
        super.onStart()
        bindListeners()
    }

    override fun show() {
        super.show()
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Flips one item's state; notifyDataSetChanged then redraws every row, not just
                // this one.
                items[position].isSelect = !items[position].isSelect
                adapter.notifyDataSetChanged()
            }
        })

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each selected text gets a leading comma, which the substring below strips:
                // selecting A and C gives ",A,C" and then "A,C"; with nothing selected the string
                // stays empty.
                var string = ""
                items.forEach { item ->
                    if (item.isSelect) {
                        string += "," + item.text
                    }
                }
                if (string.isNotEmpty()) {
                    string = string.substring(1)
                }
                val etText = findViewById<EditText>(R.id.et_other).text.toString()

                Log.e("http", "etText:$etText;\nstring:$string\nlist:${items.toString()}")
                // Passes the typed text, the joined selection and the whole items list, including
                // unselected entries; this handler does not dismiss the dialog.
                selectListener?.onSelect(findViewById<EditText>(R.id.et_other).text.toString(), string, items)
            }
        })
    }

    interface OnSelectListener {
        fun onSelect(text: String, selected: String, selectedItems: MutableList<SelectTextBean>)
    }

    fun setSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }
}
