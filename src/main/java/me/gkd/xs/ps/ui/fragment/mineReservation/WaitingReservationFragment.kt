/*
 * Shows the reservations fetched with status argument 2 in a pull-to-refresh list, and lets each
 * one be cancelled with a typed reason. Requests go through RequestMineViewModel. Its
 * appointListResult feeds both the adapter and the appointments copy that click handling reads,
 * and its myAppointCancelResult triggers a fresh fetch. The list is refetched on first data load,
 * on resume, on pull, on LoadSir retry and after each cancel attempt. loadSir is assigned in
 * initView, so initView has to run before initData and before either observer delivers a result.
 */
package me.gkd.xs.ps.ui.fragment.mineReservation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_waiting_reservation.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showEmpty
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.weiget.dialog.EditReminderDialog
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.adapter.MyReservationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

class WaitingReservationFragment : BaseFragment<BaseViewModel>() {

    /**
     * Wraps swipeRefresh to switch between content, empty and error states; being lateinit, any
     * use before initView assigns it throws.
     */
    private lateinit var loadSir: LoadService<Any>
    private lateinit var headerView: View

    private val adapter: MyReservationAdapter by lazy { MyReservationAdapter(arrayListOf()) }
    private val viewModel by viewModels<RequestMineViewModel>()
    /**
     * Copy of the rows from the last successful non-empty load, reset to empty on empty or failed
     * loads; the cancel click handler indexes into it.
     */
    private var appointments:ArrayList<GetMyAppointListResponse> = arrayListOf()

    private fun initHeaderView() {
       // Inflated without a parent and added as a header, so it occupies adapter position 0.
       headerView= LayoutInflater.from(context).inflate(R.layout.header_none,null)
        recyclerView.addHeaderView(headerView)
    }


    /**
     * Only the right button acts, sending the trimmed reason; the outcome arrives through the
     * myAppointCancelResult observer.
     */
    private fun showCancelDialog(appointmentId: String){
        val builder = EditReminderDialog.Builder()
        builder.setTitle(getString(R.string.cancel_alternate))
        builder.setContent(getString(R.string.please_input_cancel_reason))
        builder.setLeftText(getString(R.string.cancel))
        builder.setRightText(getString(R.string.sure))
        builder.setType(2)
        val dialog = builder.build(requireActivity())
        dialog.setListener(object : EditReminderDialog.Callback2 {
            override fun onRightClick(input: String?) {
                // an empty reason leaves the dialog without cancelling
                if(!input.isNullOrBlank()){
                    viewModel.cancelMyAppoint(appointmentId, input.trim(),2)
                }
            }
            override fun onLeftClick() {

            }
            override fun onCenterClick() {

            }
        })
        dialog.show()
    }
    override fun observeData() {

        viewModel.appointListResult.observe(viewLifecycleOwner, {
            if (it.isSuccess) {
                swipeRefresh.isRefreshing = false
                // The !! means a successful result must carry a non-null list, otherwise this line
                // throws.
                if (it.data!!.size > 0) {
                    adapter.setList(it.data)
                    appointments=it.data!!
                    loadSir.showSuccess()
                } else {
                   appointments= arrayListOf()
                    loadSir.showEmpty()
                }
            } else {
                appointments= arrayListOf()
                loadSir.showError(it.errorMsg)
                swipeRefresh.isRefreshing = false
            }
        })

        // Both branches refetch the list, so the rows are reloaded whether or not the cancel went
        // through.
        viewModel.myAppointCancelResult.observe(viewLifecycleOwner, {
            if (it.isSuccess) {
                Toast.makeText(requireActivity(),getString(R.string.cancel_success), Toast.LENGTH_LONG).show()
                loadSir.showSuccess()
                viewModel.getMyAppointList("",2)
            } else {
                Toast.makeText(requireActivity(),"取消失败:"+it.errorMsg, Toast.LENGTH_LONG).show()
                viewModel.getMyAppointList("",2)
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        // This block is the retry action of the LoadSir page: it restores the content view and
        // requests the list again.
        loadSir = swipeRefresh.loadServiceInit {
            loadSir.showSuccess()
            viewModel.getMyAppointList("",2)
        }

        recyclerView.setupRecyclerView(
            LinearLayoutManager(requireActivity()),
            adapter,
            false
        )

        // Pulling only starts a fetch; the spinner is stopped in the appointListResult observer
        // for both success and failure.
        swipeRefresh.initRefresh {
            viewModel.getMyAppointList("",2)
        }

        adapter
        Log.e("wan", "adapterc")
    }

    override fun initData() {
        loadSir.showSuccess()
        initHeaderView()
        setAdapterClickListener()
        viewModel.getMyAppointList("",2)
    }

    private fun setAdapterClickListener(){
        // With the header at position 0, tapping cancel on the third row gives position 3 and
        // reads appointments[2]; taps that ClickGuard reports as fast are dropped.
        adapter.setOnItemChildClickListener{adapter, view, position ->
            if (ClickGuard.isFastClick()) {
                return@setOnItemChildClickListener
            } else {
                when (view?.id) {
                    R.id.tv_cancel_consult -> {
                        // the list carries a header view, so positions are shifted by one
                        val data=appointments[position-1]
                        showCancelDialog(data.appointmentID)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, in addition to the fetch that initData starts.
        viewModel.getMyAppointList("",2)
    }

    override fun getLayoutId(): Int = R.layout.fragment_waiting_reservation

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
