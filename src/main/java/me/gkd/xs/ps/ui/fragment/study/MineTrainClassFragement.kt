/*
 * Builds a one-column class list inside a swipe-refresh layout with a load-state wrapper. initView
 * wires the list, load-more and refresh callbacks, and initData calls loadData, which registers
 * the item click listener.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragement_mine_train_class.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.ui.adapter.study.MineTrainClassAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

/**
 * 我的培训 班级
 */
class MineTrainClassFragement : BaseFragment<BaseViewModel>() {
    private val viewModel: RequestTrainViewModel by viewModels()
    private lateinit var loadService: LoadService<Any>
    /**
     * Built lazily with an empty list the first time initView passes it to setupRecyclerView.
     */
    private val adapter: MineTrainClassAdapter by lazy { MineTrainClassAdapter(ArrayList()) }


    override fun initView(savedInstanceState: Bundle?) {
        loadService =
            swipeRefresh.loadServiceInit { /*注册点击事件*/
                // The retry callback only switches the wrapper to its loading view and issues no
                // request.
                loadService.showLoading()
            }
        //初始化 recyclerView
        recyclerView.run {
            setupRecyclerView(GridLayoutManager(requireContext(), 1), this@MineTrainClassFragement.adapter)
            initLoadMore {
            }
        }
        swipeRefresh.setOnRefreshListener {
        }
    }

    override fun initData() {
        // This runs after initView, so the listener attaches to the adapter already set on the
        // list.
        loadData()
    }

    override fun onResume() {
        // Only defers to the base class.
        super.onResume()
    }

    override fun getLayoutId() = R.layout.fragement_mine_train_class

    override fun observeData() {
    }

    override fun loadData() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }
}
