/*
 * Shows a one-column list inside a swipe-refresh container that is wrapped by a LoadSir load-state
 * service. initView builds the load service around the swipe-refresh layout and attaches the
 * lazily created adapter to the recycler view. initData then adds an inflated header row to the
 * same recycler view and registers an item click listener on the adapter. Both methods look views
 * up through requireView, so they need the fragment's view to exist.
 */
package me.gkd.xs.ps.ui.fragment.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.ui.adapter.study.MineTrainExaminationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestTrainViewModel

class MineTrainExaminationFragment : BaseFragment<BaseViewModel>() {


    //请求界面 viewModel
    private val viewModel: RequestTrainViewModel by viewModels()


    /**
     * Assigned in initView around the swipe-refresh layout, and must be set before anything reads
     * it.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Built lazily from an empty list, so initView hands this same instance to setupRecyclerView
     * and bindItemClickListener later adds its listener to it.
     */
    private val adapter: MineTrainExaminationAdapter by lazy { MineTrainExaminationAdapter(ArrayList()) }
    private lateinit var headView: View


    /**
     * 添加头部
     */
    private  fun addHeaderView() {
        // Inflated with a null parent, so the header gets no layout params from the list;
        // requireContext and requireView throw if the fragment has no context or view.
        headView =
            LayoutInflater.from(requireContext()).inflate(R.layout.header_none, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headView)
    }

    /**
     * 点击
     */
    private fun bindItemClickListener(){
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The retry lambda reads loadService, which this same statement assigns; that works
        // because the lambda only runs later, after the field is set.
        loadService = loadServiceInit(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) {
            loadService.showLoading()
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).let {
            // A GridLayoutManager with a span count of 1 lays the items out as a single column.
            it.setupRecyclerView(GridLayoutManager(requireContext(),1), adapter)
            it.initLoadMore { }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
        }
    }

    override fun observeData() {
    }

    override fun initData() {
        addHeaderView()
        bindItemClickListener()
    }

    override fun getLayoutId() = R.layout.fragment_mine_train_examination
}
