/*
 * A bottom sheet popup lists next-week schedule entries from timeList in a vertical RecyclerView
 * driven by DialogConsultationLongAdapter, under an optional title. onCreate creates the adapter
 * and then registers its navigation action. Taps reported through that action are passed to the
 * listener's onItemClick with their TimeListBean, and the cancel button calls onCancel. The popup
 * does not dismiss itself on either action.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleResponse
import me.gkd.xs.ps.data.model.bean.body.application.TimeListBean
import me.gkd.xs.ps.ui.adapter.application.DialogConsultationLongAdapter

class LongConsultationBottomPopup(
    context: Context,
    private var timeList: ArrayList<GetNextWeekScheduleResponse>,
    private var title: String = "",
    isSingleSelect: Boolean = false
) : BottomPopupView(context) {

    /**
     * onItemClick receives the TimeListBean that the adapter passes to its navigation action.
     */
    interface OnBottomClickListener {
        fun onCancel()
        fun onItemClick(item: TimeListBean)
    }

    /**
     * Null until setBottomOnClickListener is called. Callbacks before then are dropped by the safe
     * calls.
     */
    private var listener: OnBottomClickListener? = null
    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.tv_top) as TextView).apply {
            text = title.ifEmpty { "" }
        }

        // The adapter is lateinit, so it is only usable after onCreate has run.
        adapter = DialogConsultationLongAdapter(timeList)
        (findCachedView(R.id.rv_bottom) as RecyclerView).apply {
            // The default LinearLayoutManager orientation is vertical, so entries stack one per
            // row.
            layoutManager = LinearLayoutManager(this@LongConsultationBottomPopup.context)
            this.adapter = this@LongConsultationBottomPopup.adapter
        }

        (findCachedView(R.id.tv_sure) as TextView).apply {
            setOnClickListener {
                timeList.forEach {
                    it.isSelect
                }
            }
        }

        (findCachedView(R.id.tv_cancel) as TextView).apply {
            setOnClickListener {
                listener?.onCancel()
            }
        }
        // Only the item is forwarded, and the action's second argument is ignored.
        adapter.setNavigationAction { item, _ ->
            listener?.onItemClick(item)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Memoizes findViewById per id, and a stored null is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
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

    private lateinit var adapter: DialogConsultationLongAdapter

    /**
     * Replaces any earlier listener, and it can be set before or after onCreate because callbacks
     * read the field at tap time.
     */
    fun setBottomOnClickListener(bottomOnClickListener: OnBottomClickListener) {
        listener = bottomOnClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_botton_long_consultation
    }
}
