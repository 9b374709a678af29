/*
 * Lists entries from a ConsultantAdapter, created over an empty list, in a vertical
 * SwipeRecyclerView with an 8 dp item decoration.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.ui.adapter.ConsultantAdapter

/**
 * 我的日程界面
 */
class ScheduleActivity : BaseActivity<BaseViewModel>() {

    /**
     * The adapter is built on first access through consultantAdapter, which happens in initView.
     */
    private val consultantAdapterLazy = lazy { ConsultantAdapter(ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<SwipeRecyclerView>(R.id.rv_consult_counselor).apply {
            setupRecyclerView(
                LinearLayoutManager(this@ScheduleActivity),
                consultantAdapter
            )
            // The 8 dp value is converted to pixels for the screen density before it is passed to
            // the decoration.
            addItemDecoration(SpaceGridItemDecoration(0, com.blankj.utilcode.util.ConvertUtils.dp2px(8.0f)))
        }

    }

    val consultantAdapter: ConsultantAdapter by consultantAdapterLazy

    override fun getLayoutId() = R.layout.activity_schedule
}
