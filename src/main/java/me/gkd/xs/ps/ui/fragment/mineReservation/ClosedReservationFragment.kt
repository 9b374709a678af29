/*
 * Shows the user's appointments for one status filter in a pull-to-refresh list that has loading,
 * empty and error states. Every request goes through RequestMineViewModel.getMyAppointList("3"),
 * which runs on first load, on every resume, on pull-to-refresh and on retry from the load-state
 * views. observeData takes each result and updates both the adapter and the reservations field,
 * which item clicks index into. initView must assign loadSir before loadData runs, because
 * loadData uses it at once.
 */
package me.gkd.xs.ps.ui.fragment.mineReservation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_closed_reservation.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showEmpty
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity
import me.gkd.xs.ps.ui.adapter.MyReservationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

class ClosedReservationFragment : BaseFragment<BaseViewModel>() {

    /**
     * Holds the list last handed to the adapter so a clicked row can be mapped back to its
     * response; it is reset to an empty list on an empty or failed result.
     */
    private var reservations = arrayListOf<GetMyAppointListResponse>()

    /**
     * Starts with an empty list and is filled only through setList in observeData.
     */
    private val adapter: MyReservationAdapter by lazy { MyReservationAdapter(arrayListOf()) }

    private val viewModel: RequestMineViewModel by viewModels()

    private lateinit var loadSir: LoadService<Any>

    private lateinit var headerView: View

    /**
     * ClickGuard drops rapid repeat taps; a tap on row 1 opens reservations[0], since row 0 is the
     * header.
     */
    private fun bindItemClick() {
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            // position is offset by one because of the header view
            MyReservationDetailActivity.AppointmentIntentHelper
                .start(requireActivity(), reservations[position - 1])

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun addHeaderView() {
        // Inflated with no parent and then attached as the list header, so it relies on
        // recyclerView being ready.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        recyclerView.addHeaderView(headerView)
    }


    override fun observeData() {
        // Observed with viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.appointListResult.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess) {
                // The refresh spinner is stopped on both success and failure, so pull-to-refresh
                // never keeps spinning.
                swipeRefresh.isRefreshing = false
                val itemList =
                    it.data
                if (itemList!!.size > 0) {
                    // The adapter and reservations hold the same list instance after this, so
                    // click positions match the rows shown.
                    adapter.setList(itemList)
                    reservations = itemList
                    loadSir.showSuccess()
                } else {
                    reservations = arrayListOf()
                    loadSir.showEmpty()
                }
            } else {
                reservations = arrayListOf()
                loadSir.showError(it.errorMsg)
                swipeRefresh.isRefreshing = false
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The retry callback first shows the loading state and then requests the list again.
        loadSir = swipeRefresh.loadServiceInit {
            loadSir.showLoading()
            viewModel.getMyAppointList("3")
        }
        recyclerView.setupRecyclerView(LinearLayoutManager(requireActivity()), adapter, false)
        swipeRefresh.initRefresh {
            viewModel.getMyAppointList( "3")
        }
        adapter
        Log.e("wan", "adapterc")
    }

    override fun loadData() {
        loadSir.showLoading()
        addHeaderView()
        bindItemClick()
        viewModel.getMyAppointList("3")
    }

    override fun onResume() {
        super.onResume()
        // Refetches on each resume, in addition to the request made in loadData.
        viewModel.getMyAppointList("3") //刷新数据
    }

    override fun getLayoutId() = R.layout.fragment_closed_reservation
}
