/*
 * Shows a vertical list of scale items spaced 12dp apart, backed by a PaperListAdapter that starts
 * empty. It uses the same layout as the testing page, and observeData registers nothing, so no
 * code here adds items to the adapter.
 */
package me.gkd.xs.ps.ui.activity.evaluation

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.ui.adapter.PaperListAdapter

class EvaluationReportActivity : BaseActivity<BaseViewModel>() {

    /**
     * Created on first access in initView and starts with an empty list.
     */
    private val adapter by lazy { PaperListAdapter(arrayListOf()) }

    override fun getLayoutId(): Int = R.layout.activity_evaluation_testing

    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(
            LinearLayoutManager(this),
            adapter
        )
        recyclerView.addItemDecoration(
            SpaceGridItemDecoration(
                0,
                com.blankj.utilcode.util.ConvertUtils.dp2px(12f),
                false
            )
        )
    }

    override fun observeData() {

    }
}
