/*
 * A side drawer popup shows two lists of selectable chips and reports the selected items to an
 * OnDrawerClickListener. One list holds SchoolBean.AddressBean entries in a wrapping flexbox grid,
 * and the other holds two fixed Bean options in a horizontal row. onCreate sets it up in order:
 * initRecyclerViews builds both adapters over addressList and consultList, loadData fills the
 * option list and hands both lists to the adapters, and bindListeners attaches the tap handling.
 * Item taps only change each bean's select flag and refresh rows, while the clear and confirm
 * buttons reset or collect those flags and notify the listener.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lxj.xpopup.core.DrawerPopupView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.Bean
import me.gkd.xs.ps.data.model.bean.SchoolBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

/**
 * Description: CustomDrawer
 */
class CustomDrawer(context: Context) : DrawerPopupView(context) {

    /**
     * Backing list for the school grid. Selection state lives in each element's select flag, which
     * the click handlers read by adapter position.
     */
    private var addressList: MutableList<SchoolBean.AddressBean> = mutableListOf()
    private lateinit var schoolAdapter: CommonAdapter<SchoolBean.AddressBean>

    private var consultList: MutableList<Bean> = mutableListOf()
    private lateinit var consultAdapter: CommonAdapter<Bean>

    /**
     * Switches both lists between radio-style taps (true) and toggle taps (false). It starts false
     * and is not reassigned in this class, so taps toggle.
     */
    private var singleSelect: Boolean = false

    /**
     * Null until setDrawerOnClickListener is called. The clear and confirm handlers use safe
     * calls, so taps before then only update the views.
     */
    private var listener: OnDrawerClickListener? = null

    /**
     * Both lists reuse the item_school row layout and the same binding rule: a selected bean gets
     * the highlight colour and stroke background, and any other bean gets the grey pair. A row's
     * look therefore depends only on its select flag, and a notify call is enough to redraw it.
     */
    private fun initRecyclerViews() {
        schoolAdapter =
            object : CommonAdapter<SchoolBean.AddressBean>(R.layout.item_school, addressList) {
                override fun bindItem(helper: BaseViewHolder, item: SchoolBean.AddressBean, position: Int) {
                    helper.setText(R.id.tv_name, item.conAddressName)
                    helper.setTextColorRes(R.id.tv_name, if (item.select) R.color.color_00C7C7 else R.color.color_848484)
                    helper.setBackgroundResource(R.id.tv_name, if (item.select) R.drawable.corners4_stroke_00c7c7 else R.drawable.border_corners4_shape)
                }
            }
        (findCachedView(R.id.rv_school) as RecyclerView).apply {
            // Flexbox lets the variable-width school chips flow onto new lines instead of taking
            // one row each.
            layoutManager = FlexboxLayoutManager(this@CustomDrawer.context).apply {
                flexDirection = FlexDirection.ROW // 主轴为水平方向，起点在左端
                flexWrap = FlexWrap.WRAP // 按正常方向换行
                justifyContent = JustifyContent.FLEX_START // 沿主轴起点对齐
            }
            setHasFixedSize(true)
            adapter = schoolAdapter
        }

        consultAdapter =
            object : CommonAdapter<Bean>(R.layout.item_school, consultList) {
                override fun bindItem(helper: BaseViewHolder, item: Bean, position: Int) {
                    helper.setText(R.id.tv_name, item.name)
                    helper.setTextColorRes(R.id.tv_name, if (item.select) R.color.color_00C7C7 else R.color.color_848484)
                    helper.setBackgroundResource(R.id.tv_name, if (item.select) R.drawable.corners4_stroke_00c7c7 else R.drawable.border_corners4_shape)

                }
            }
        (findCachedView(R.id.rv_consult_way) as RecyclerView).apply {
            // The two consult options sit side by side in a single horizontal row.
            layoutManager = LinearLayoutManager(this@CustomDrawer.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = consultAdapter
        }
        canScrollHorizontally(0)
    }

    /**
     * Appends the two fixed consult choices, with ids "0" and "1" and labels from string
     * resources, then hands both lists to their adapters.
     */
    private fun loadData() {
        consultList.add(Bean("0", resources.getString(R.string.Offline)))
        consultList.add(Bean("1", resources.getString(R.string.Online)))
        Log.e("CustomDrawer", consultList.toString())
        schoolAdapter.setNewInstance(addressList)
        consultAdapter.setNewInstance(consultList)
    }

    /**
     * Created lazily by findCachedView. Null results are stored too, but a null entry reads as a
     * miss, so an id that is not found is looked up again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private fun bindListeners() {
        // In single-select mode a tap clears every flag and sets the tapped one, which needs a
        // full refresh because any row may have changed. Otherwise only the tapped row's flag
        // flips, so notifying that position is enough. Example: with three chips and the second
        // selected, tapping the third in single mode leaves only the third selected.
        schoolAdapter.setOnItemClickListener { adapter, view, position ->
            if (singleSelect) {
                addressList.forEach {
                    it.select = false
                }
                addressList[position].select = true
                schoolAdapter.notifyDataSetChanged()
            } else {
                addressList[position].select = !addressList[position].select
                schoolAdapter.notifyItemChanged(position)
            }
        }
        // Same rules for the consult row. With singleSelect false, tapping the first option and
        // then the second leaves both selected.
        consultAdapter.setOnItemClickListener { adapter, view, position ->
            if (singleSelect) {
                consultList.forEach {
                    it.select = false
                }
                consultList[position].select = true
                consultAdapter.notifyDataSetChanged()
            } else {
                consultList[position].select = !consultList[position].select
                consultAdapter.notifyItemChanged(position)
            }
        }

        (findCachedView(R.id.tv_clear) as TextView).apply {
            // Resets every flag in both lists and re-submits the lists so all rows redraw
            // unselected, then tells the listener. The drawer is not dismissed here.
            setOnClickListener {
                addressList.forEach {
                    it.select = false
                }
                consultList.forEach {
                    it.select = false
                }
                schoolAdapter.setList(addressList)
                consultAdapter.setList(consultList)
                listener?.clear()
            }
        }


        (findCachedView(R.id.tv_sure) as TextView).apply {
            // Builds new lists that hold only the flagged items, in list order. If nothing is
            // selected, the listener still receives two empty lists.
            setOnClickListener {
                val addressBeans = mutableListOf<SchoolBean.AddressBean>()
                addressList.forEach {
                    if (it.select) addressBeans.add(it)
                }
                val consultBeans = mutableListOf<Bean>()
                consultList.forEach {
                    if (it.select) consultBeans.add(it)
                }
                listener?.onConfirm(addressBeans, consultBeans)
            }
        }
    }

    /**
     * initRecyclerViews has to run first, because loadData and bindListeners both use the lateinit
     * adapters it assigns. addressList and consultList are assigned at declaration, since
     * the adapters are built on them.
     */
    override fun onCreate() {
        super.onCreate()
        initRecyclerViews()
        loadData()
        bindListeners()
    }

    /**
     * Only the most recently set listener is kept.
     */
    fun setDrawerOnClickListener(listener: OnDrawerClickListener) {
        this.listener = listener
    }

    /**
     * onConfirm receives the chosen items from each list. clear is called after every selection
     * has already been reset.
     */
    interface OnDrawerClickListener {
        fun onConfirm(addresses: List<SchoolBean.AddressBean>, consults: List<Bean>)
        fun clear()
    }

    /**
     * Callers cast the result with 'as', so an id that is not found in the inflated layout makes
     * that cast throw.
     */
    fun findCachedView(id : Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View?>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The inflated layout must contain rv_school, rv_consult_way, tv_clear and tv_sure, which the
     * setup methods look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select
    }
}
