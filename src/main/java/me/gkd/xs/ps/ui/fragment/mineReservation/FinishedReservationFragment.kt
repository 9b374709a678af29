/*
 * Lists the appointments returned by getMyAppointList("2") in a swipe-to-refresh RecyclerView with
 * LoadSir status pages, and lets the user open, give feedback on, or rate each one. initView must
 * run before initData, because it assigns loadSir and the options that later steps use. initData
 * adds a header row, wires the click listeners and starts the first request. observeData turns
 * each list or feedback result into adapter, status-page and refresh-indicator updates. The
 * appointments field mirrors the adapter's rows and is indexed with position minus one, because
 * the header sits at position zero.
 */
package me.gkd.xs.ps.ui.fragment.mineReservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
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
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.activity.body.RatingStarActivity
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity.AppointmentIntentHelper
import me.gkd.xs.ps.ui.adapter.MyReservationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

class FinishedReservationFragment : BaseFragment<BaseViewModel>() {

    /**
     * Assigned in initView from the swipe layout; initData and observeData use it afterwards, so
     * reading it before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var loadSir: LoadService<Any>
    /**
     * Starts with an empty list; rows arrive only through setList in observeData.
     */
    private val adapter by lazy { MyReservationAdapter(arrayListOf()) }

    /********viewModel区********/
    private val reservationViewModel: RequestMineViewModel by viewModels()


    /*********data区*********/
    private var appointments = arrayListOf<GetMyAppointListResponse>()
    /**
     * Filled in initView; the chosen index decides which feedback code is sent in
     * initItemListeners, so reordering these strings changes the request.
     */
    private var options = arrayListOf<String>()
    private lateinit var headerView: View

    /**
     * The header takes adapter position 0, which is why every click handler subtracts one before
     * indexing appointments.
     */
    private fun addHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none, null)
        view!!.findViewById<SwipeRecyclerView>(R.id.recyclerView)
            .addHeaderView(headerView)
    }

    /**
     * Builds a message-only dialog: the cancel text is empty, both listeners do nothing, and the
     * final true hides XPopup's cancel button, leaving just the confirm button.
     */
    private fun showMessageDialog(title: String, message: String) {
        XPopup.Builder(requireContext())
            .asConfirm(
                title,
                message,
                "",
                getString(R.string.confirm),
                OnConfirmListener { },
                OnCancelListener { },
                true
            ).show()
    }

    private fun initItemListeners() {
        //item点击事件
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            // Tapping the first data row reports position 1, which maps to appointments[0].
            AppointmentIntentHelper.start(requireActivity(), appointments[position - 1])
        }
        //点击事件
        adapter.setOnItemChildClickListener { adapter, view, position -> //item内控件点击监听
            if (ClickGuard.isFastClick()) return@setOnItemChildClickListener
            // Same header offset as the item click; appointments must hold the same list the
            // adapter shows, so both are replaced together in observeData.
            val appointment = appointments[position - 1]
            when (view.id) {
                R.id.tv_cancel_consult -> {
                    // Shows the appointment's stored cancelCause as the dialog message.
                    showMessageDialog(getString(R.string.cancel_reason), appointment.cancelCause)
                }

                R.id.tv_consult_confirm -> {
                    XPopup.Builder(requireContext())
                        .asCenterList(
                            "",
                            options.toTypedArray()
                        ) { position1, _ ->
                            when (position1) {
                                // Index 0 sends code 2 and index 1 sends code 1, so list order and
                                // codes are reversed; index 2, the cancel entry, falls to else and
                                // only closes the list.
                                0 -> {
                                    // 0.【咨询未成行】
                                    showLoading()
                                    reservationViewModel.postSubmitConfirmFeedback(appointment.appointmentID, 2)
                                }

                                1 -> {
                                    // 1.【咨询成行】
                                    showLoading()
                                    reservationViewModel.postSubmitConfirmFeedback(appointment.appointmentID, 1)
                                }

                                else -> {}
                            }
                        }.show()
                }

                // 去评价
                R.id.tv_comment -> RatingStarActivity.start(requireContext(), appointment)
            }
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    override fun observeData() {
        reservationViewModel.appointListResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                (it.data as java.util.ArrayList<GetMyAppointListResponse>).takeIf { data -> data.size > 0 }
                    ?.let { data ->
                        adapter.setList(data)
                        // Replaced together with the adapter list so that clicked positions still
                        // match the rows on screen.
                        appointments = data
                        loadSir.showSuccess()
                    } ?: kotlin.run {
                    appointments = arrayListOf()
                    loadSir.showEmpty()
                }
            } else {
                // On failure appointments is emptied, the error page shows errorMsg, and the
                // refresh spinner is stopped, as in the success path.
                appointments = arrayListOf()
                loadSir.showError(it.errorMsg)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            }
        }
        reservationViewModel.feedbackResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                // A successful feedback reloads the list with a loading indicator, so the row
                // reflects the new state; a failure only shows a toast.
                showLoading()
                reservationViewModel.getMyAppointList("2")
            } else {
                PromptHelper.showToast(it.errorMsg)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        options = arrayListOf(
            getString(R.string.confirme_non_arrival),
            getString(R.string.confirme_arrival), getString(R.string.cancel)
        )
        //状态页配置
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The callback shows the loading page and requests the same list again.
        loadSir = swipeRefreshLayout.loadServiceInit {
            loadSir.showLoading()
            reservationViewModel.getMyAppointList("2")
        }
        //设置 Adapter
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(LinearLayoutManager(requireActivity()), adapter, false)
        // 设置下拉刷新监听
        swipeRefreshLayout.initRefresh {
            reservationViewModel.getMyAppointList("2")
        }
    }

    /**
     * The status page shows loading before the header and listeners are set up, and the request
     * goes out last.
     */
    override fun initData() {
        // 显示加载中
        loadSir.showLoading()
        addHeaderView()
        //item点击事件
        initItemListeners()
        // 请求预约列表
        reservationViewModel.getMyAppointList("2")
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so returning from the detail or rating screen
        // shows the current data.
        reservationViewModel.getMyAppointList("2")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finished_reservation
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
