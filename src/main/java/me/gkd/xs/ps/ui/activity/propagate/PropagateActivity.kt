/*
 * Opens with a loading indicator and one recommend request. The recommendResult observer removes
 * the indicator and then either replaces the list or shows the error. Each tap first reports a
 * reading for that material, then uses materialType to choose between the web screen and the
 * detail screen.
 */
package me.gkd.xs.ps.ui.activity.propagate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.data.model.bean.propagate.ColumnNamesRecommendBean
import me.gkd.xs.ps.ui.adapter.propagate.PropagateListAdapter
import me.gkd.xs.ps.viewmodel.request.RequestPropagateViewModel

/**
 * Publicity home: the recommended materials, with a search entry. A tapped article opens
 * PropagateWebActivity, any other material PropagateDetailActivity.
 */
class PropagateActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: RequestPropagateViewModel by viewModels()
    /**
     * Created on first use, which is when initView hands it to the RecyclerView.
     */
    private val listAdapter by lazy { PropagateListAdapter(ArrayList()) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PropagateActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_propagate

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_search).setOnClickListener { PropagateSearchActivity.start(this) }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PropagateActivity)
            adapter = listAdapter
        }
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as ColumnNamesRecommendBean
            // The reading is posted before navigation, so it is sent whichever screen opens.
            viewModel.postReadingVolume(bean.materialKey)
            // Type "1" and its text form both count as articles, and every other value goes to the
            // detail screen. materialKey must parse as an integer in both branches, or toInt
            // throws.
            if ((bean.materialType == "1") || (bean.materialType == "文章")) {
                PropagateWebActivity.launch(this, bean.materialKey.toInt())
            } else {
                PropagateDetailActivity.start(this, bean.materialKey.toInt(), bean.materialCover)
            }
        }
        showLoading()
        viewModel.getRecommendAndSearch(true)
    }

    override fun observeData() {
        viewModel.recommendResult.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                // data!! assumes that success always carries data; setList replaces the rows
                // rather than adding to them.
                listAdapter.setList(it.data!!.columnNamesRecommend)
            } else {
                showToast(it.errorMsg)
            }
        }
    }
}
