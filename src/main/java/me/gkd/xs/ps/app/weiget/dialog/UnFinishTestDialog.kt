/*
 * Lists saved, unfinished test records for a scale and lets the user resume one or start a new
 * test, reporting the choice through TestActionListener. onCreate caps the root layout at five
 * sixths of the screen height minus 100 px with integer division (2000 px gives 2000/6*5-100 =
 * 1565). It then writes a Chinese or English title with the record count and builds the adapter
 * before wiring clicks, because setupListeners uses that lateinit adapter. Neither callback
 * dismisses the dialog, and a touch outside cancels it with no callback.
 */
package me.gkd.xs.ps.app.weiget.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import me.gkd.xs.ps.R
import me.gkd.xs.ps.data.model.bean.evaluation.UnFinishTestRecordBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter

/**
 * 未完成测试记录对话框
 *
 * 功能特性：
 * - 显示量表未完成的测试保存记录列表
 * - 支持选择历史记录继续测试
 * - 提供开始新测试的选项
 * - 双语言支持（中文/英文）
 * - 进度条显示测试完成度
 *
 * 主要功能：
 * - 列表展示：RecyclerView 显示测试记录
 * - 记录选择：点击记录继续测试
 * - 新测试：重新开始测试
 * - 进度显示：Seekbar 显示完成百分比
 *
 * 业务流程：
 * 1. 显示可用的未完成测试记录
 * 2. 用户选择历史记录或开始新测试
 * 3. 通过监听器回调测试操作
 *
 */
class UnFinishTestDialog(context: Context, private val records:ArrayList<UnFinishTestRecordBean>) : Dialog(context, R.style.dialog_transparent) {

    /**
     * 测试操作监听器
     */
    private var listener: TestActionListener? = null

    /**
     * 设置测试操作监听器
     *
     * @param listener 操作回调接口
     */
    fun setListener(listener: TestActionListener) {
        this.listener = listener
    }

    /**
     * 测试操作监听器接口
     */
    interface TestActionListener {
        /** 开始新测试 */
        fun onStartTest()
        /** 选择历史记录继续测试 */
        fun onRecordSelected(record: UnFinishTestRecordBean)
    }

    /** 通用列表适配器 */
    private lateinit var adapter: CommonAdapter<UnFinishTestRecordBean>
    /** 显示的记录列表 */
    private var displayRecords = arrayListOf<UnFinishTestRecordBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unfinish_test)
        setCanceledOnTouchOutside(true)
        
        // 设置窗口位置
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
        }

        // 设置对话框最大高度
        findViewById<ConstraintLayout>(R.id.cl1).maxHeight =
            Resources.getSystem().displayMetrics.heightPixels/6*5-100

        // 初始化列表数据
        displayRecords = records

        // 设置标题文本（根据语言环境显示中英文）
        findViewById<TextView>(R.id.tv_title1).text = when(LanguageUtils.getAppContextLanguage().language.contains("zh")){
            // Chinese is chosen when the app language code contains "zh", and English otherwise.
            // The count is records.size, so an empty list shows 0.
            true -> "该量表有 ${records.size} 份未完成的测试保存记录"
            else -> "The scale has ${records.size} records of uncompleted test retention"
        }

        // 初始化界面组件
        setupRecyclerView()
        setupListeners()
    }

    /**
     * 设置RecyclerView列表
     */
    private fun setupRecyclerView() {
        // The adapter receives displayRecords, which after onCreate is the same list object as
        // records, so the rows keep the constructor's order.
        adapter = object : CommonAdapter<UnFinishTestRecordBean>(
            R.layout.item_unfinish_test_record,
            displayRecords
        ) {
            override fun bindItem(helper: BaseViewHolder, item: UnFinishTestRecordBean, position: Int) {
                helper.setText(R.id.tv_time, item.createTime)
                // A saveFrom of 0 shows the self-saved label, and any other value shows the
                // auto-saved label.
                helper.setText(R.id.tv_save_from, if (item.saveFrom == 0) context.getString(R.string.save_by_self) else context.getString(R.string.save_by_auto))
                (helper.getView(R.id.seek_bar_test) as SeekBar).max = item.max
                (helper.getView(R.id.seek_bar_test) as SeekBar).progress = item.index
                // The seek bar takes max and index directly, and the percentage uses integer
                // division. Index 7 of max 20 gives 700/20 = 35%. When max is 0 the divisor
                // becomes 1, which avoids division by zero.
                helper.setText(R.id.tv_process,"${item.index*100/(if(item.max==0){1}else{item.max})}%")
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =  LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        /**
         * 列表项点击监听器
         * 点击记录项时通知监听器用户选择了历史测试记录
         */
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                listener?.let {
                    // The record is fetched from the adapter by the clicked position and cast.
                    // With no listener set, the click does nothing and the dialog stays open.
                    it.onRecordSelected(adapter.getItem(position) as UnFinishTestRecordBean)
                }
            }
        })
        
        /**
         * 开始新测试按钮点击监听器
         * 通知监听器用户选择开始新测试
         */
        findViewById<TextView>(R.id.tv_start_test).setOnClickListener {
            // This only notifies the listener; the dialog is not dismissed here.
            listener?.onStartTest()
        }
    }
}
