/*
 * Backs a list of single-choice rows. getView derives each RadioButton's checked state from
 * selectedIndex. A tap sets the index, redraws every row and then calls the listener with the
 * tapped position.
 */
package me.gkd.xs.ps.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton

/**
 * 提醒时间选项：一行一个单选项，点击即选中并通知监听者
 */
class TimeOptionAdapter(private val options: List<String>, private val context: Context) : BaseAdapter() {
    /**
     * Starts at 0, so the first option shows checked until an index is set; the value is not
     * range-checked.
     */
    private var selectedIndex = 0
    private var listener: ((Int) -> Unit)? = null

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun setOnTimeSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getCount() = options.size

    override fun getItem(position: Int) = options[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A reused button is rebound in full, its click listener included, so it never keeps an
        // old position.
        val button = convertView as? RadioButton ?: RadioButton(context)
        button.text = options[position]
        button.isChecked = position == selectedIndex
        button.setOnClickListener {
            setSelectedIndex(position)
            listener?.invoke(position)
        }
        return button
    }
}
