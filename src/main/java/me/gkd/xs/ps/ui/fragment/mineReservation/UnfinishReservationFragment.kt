/*
 * Lists the user's in-progress reservations in a pull-to-refresh list and lets them open a
 * reservation, rate it, or cancel it with a reason. Page "1" of the list is requested from several
 * places: loadData, every onResume, pull-to-refresh, the LoadSir retry and after each cancel
 * attempt. The appointListResult observer fills the adapter and the list field and switches the
 * LoadSir state. Cancelling runs from a dialog to cancelMyAppoint, then to the
 * myAppointCancelResult observer, which shows a toast and reloads. initView must run before
 * loadData, because loadData uses the lateinit loadSir.
 */
package me.gkd.xs.ps.ui.fragment.mineReservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showEmpty
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.weiget.dialog.EditReminderDialog
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.activity.body.RatingStarActivity
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity
import me.gkd.xs.ps.ui.adapter.MyReservationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

/**
 * 进行中
 */
class UnfinishReservationFragment : BaseFragment<BaseViewModel>() {

    /**
     * Holds the last page shown so that clicks can find their item. It is reset to empty on an
     * empty or failed result.
     */
    private var list = arrayListOf<GetMyAppointListResponse>()

    override fun getLayoutId() = R.layout.fragment_unfinish_reservation


    private val adapter: MyReservationAdapter by lazy { MyReservationAdapter(arrayListOf()) }
    private val viewModel: RequestMineViewModel by viewModels()
    private lateinit var loadSir: LoadService<Any>
    private lateinit var headerView: View
    /**
     * Puts one header row in front of the reservation rows, which is why the click handlers read
     * list[position - 1].
     */
    private fun addHeaderView() {
        headerView =
            LayoutInflater.from(context).inflate(R.layout.header_none, null)
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.addHeaderView(headerView)


    }

    /**
     * Opens the reason dialog for one appointment. The right button sends the cancel, while the
     * left and center buttons do nothing.
     */
    private fun showCancelDialog(appointId: String) {
        val cancelDialogBuild = EditReminderDialog.Builder()
        cancelDialogBuild.setTitle(getString(R.string.cancel_consult))
        cancelDialogBuild.setContent(getString(R.string.please_input_cancel_reason))
        cancelDialogBuild.setLeftText(getString(R.string.cancel))
        cancelDialogBuild.setRightText(getString(R.string.sure))
        cancelDialogBuild.setType(2)
        val cancelDialog = cancelDialogBuild.build(requireActivity())
        cancelDialog.setListener(object : EditReminderDialog.Callback2 {
            override fun onRightClick(type: String?) {
                // Only a non-blank reason starts the cancel; otherwise nothing is sent and no
                // loading overlay is shown.
                if (!type.isNullOrBlank()) {
                    showLoading()
                    viewModel.cancelMyAppoint(appointId, type.trim())
                }
            }

            override fun onLeftClick() {
            }

            override fun onCenterClick() {}

        })
        cancelDialog.show()
    }

    override fun initData() {
        // 监听预约列表结果
        viewModel.appointListResult.observe(viewLifecycleOwner, Observer { result ->
            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // Both branches stop the refresh spinner, so a pull-to-refresh always ends on either
            // outcome.
            if (result.isSuccess) {
                swipeRefreshLayout.isRefreshing = false
                val listPage = result.data!!
                // With a non-empty page, the adapter and list are updated together. With an empty
                // page, the adapter keeps its old rows and the empty state is shown over them.
                if (listPage.size > 0) {
                    adapter.setList(listPage)
                    list = listPage
                    loadSir.showSuccess()
                } else {
                    list = arrayListOf()
                    loadSir.showEmpty()
                }
            } else {
                list = arrayListOf()
                result.errorMsg.let { loadSir.showError(it) }
                swipeRefreshLayout.isRefreshing = false
            }
        })
        // Closes the overlay started in showCancelDialog. On success, it shows the LoadSir loading
        // state and refetches. On failure, it refetches without the loading state.
        viewModel.myAppointCancelResult.observe(viewLifecycleOwner,
            Observer { result ->
                dismissLoading()
                if (result.isSuccess) {
                    Toast.makeText(
                        requireActivity(), getString(R.string.cancel_success),
                        Toast.LENGTH_LONG
                    ).show()
                    loadSir.showLoading()
                    viewModel.getMyAppointList("1")
                } else {
                    Toast.makeText(
                        requireActivity(), "取消失败:" + result.errorMsg,
                        Toast.LENGTH_LONG
                    ).show()
                    viewModel.getMyAppointList("1")

                }
            })
    }

    override fun initView(savedInstanceState: Bundle?) {

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The block is the retry action for the LoadSir layout. It shows loading again and
        // requests page "1".
        loadSir = swipeRefreshLayout.loadServiceInit {
            loadSir.showLoading()
            viewModel.getMyAppointList("1")
        }
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(LinearLayoutManager(requireActivity()), adapter, false)

        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Pull-to-refresh reloads without the LoadSir loading state. The spinner is cleared in the
        // appointListResult observer.
        swipeRefresh.initRefresh {
           viewModel.getMyAppointList("1")
        }
        initListener()
    }

    fun initListener() {
        // Taps that ClickGuard reports as too fast are dropped. Other taps open the detail screen
        // for the tapped reservation.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) {
                return@setOnItemClickListener
            }
            MyReservationDetailActivity.AppointmentIntentHelper.start(
                requireActivity(),
                list[position - 1]
            )
        }
        // The same fast-click guard applies to child views. The cancel button opens the reason
        // dialog with the item's appointmentID, and the comment button opens the rating screen
        // with the item.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (ClickGuard.isFastClick()) {
                return@setOnItemChildClickListener
            }
            val item = list[position - 1]
            when (view.id) {
                R.id.tv_cancel_consult -> {
                    showCancelDialog(item.appointmentID)
                }
                R.id.tv_comment -> {
                    RatingStarActivity.start(requireContext(), item)
                }
            }
        }
    }

    /**
     * Shows the loading state and adds the header before the first request, so the first result
     * replaces the loading view.
     */
    override fun loadData() {

        loadSir.showLoading()
        addHeaderView()
        viewModel.getMyAppointList("1");

    }

    /**
     * Refetches page "1" each time the fragment resumes, for example after returning from the
     * detail or rating screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getMyAppointList("1")
    }

}
