/*
 * Shows the user's reservation list in a swipeable list, loading it through RequestMineViewModel
 * and reacting to its LiveData results. Loading, empty, error and success states are shown by a
 * load service wrapped around the swipe-refresh layout. The list is fetched on first load, on
 * every resume, on pull-to-refresh, on retry, and after each cancel or feedback result. The last
 * successful list is kept in reservations, which the click handlers index with position minus one
 * because a header view sits above the items. Cancel and arrival-feedback actions open dialogs,
 * call the view model, and their result observers dismiss the loading indicator and reload.
 */
package me.gkd.xs.ps.ui.fragment.mineReservation

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.showEmpty
import me.gkd.xs.ps.app.ext.showError
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.weiget.dialog.EditReminderDialog
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse
import me.gkd.xs.ps.ui.activity.body.RatingStarActivity
import me.gkd.xs.ps.ui.activity.mine.MyReservationDetailActivity
import me.gkd.xs.ps.ui.adapter.MyReservationAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMineViewModel

/**
 * 功能：我的预约-所有
 */
class AllMyReservationFragment : BaseFragment<BaseViewModel>() {
    /**
     * Starts empty and is filled only by setList in the list observer.
     */
    private val adapter by lazy { MyReservationAdapter(arrayListOf()) }
    private val viewModel: RequestMineViewModel by viewModels()
    private lateinit var loadSir: LoadService<Any>
    /**
     * Backs every click handler's lookup; it is reset to empty when a response is empty or fails.
     */
    private var reservations = arrayListOf<GetMyAppointListResponse>()
    private lateinit var headerView: View
    /**
     * Order matters: the list-popup handler maps index 0 to feedback 2, index 1 to feedback 1, and
     * index 2 to no action.
     */
    private var options = arrayListOf<String>()
    /**
     * Passed unchanged to every getMyAppointList call; nothing here changes it.
     */
    private var page = 0
    //获取头布局
    private fun addHeaderView() {
        // This header takes adapter position 0, which is why the click handlers read
        // reservations[position-1].
        headerView = LayoutInflater.from(context).inflate(R.layout.header_none,null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).addHeaderView(headerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_my_reservation
    }

    override fun observeData() {
        // Every result stops the refresh spinner. A non-empty list replaces the adapter content
        // and reservations, and an empty list shows the empty state.
        viewModel.appointListResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                Log.e("wan","data:"+it.data)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                val list = it.data as ArrayList<GetMyAppointListResponse>
                if (list.size > 0) {
                    adapter.setList(list)
                    reservations = list
                    loadSir.showSuccess()
                } else {
                    reservations = arrayListOf()
                    loadSir.showEmpty()
                }
            } else {
                // On failure the error message is shown and reservations is cleared.
                reservations = arrayListOf()
                loadSir.showError(it.errorMsg)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            }
        }
        // Both branches reload the list, but only a successful cancel switches to the loading
        // state first.
        viewModel.myAppointCancelResult.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            if (state.isSuccess) {
                Toast.makeText(requireActivity(),getString(R.string.cancel_success), Toast.LENGTH_LONG).show()
                loadSir.showLoading()
                viewModel.getMyAppointList("", page)
            } else {
                Toast.makeText(requireActivity(), "取消失败:${state.errorMsg}", Toast.LENGTH_LONG).show()
                viewModel.getMyAppointList("", page)
            }
        }
        // The outcome is not checked; any feedback result just hides loading and reloads.
        viewModel.feedbackResult.observe(viewLifecycleOwner) { state ->
            dismissLoading()
            viewModel.getMyAppointList("", page)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Label order must match the indexes handled in the confirm popup.
        options= arrayListOf(getString(R.string.confirme_non_arrival),getString(R.string.confirme_arrival),getString(R.string.cancel))

        // The retry callback shows loading again and refetches the same page.
        loadSir = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            loadSir.showLoading()
            viewModel.getMyAppointList("", page)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).setupRecyclerView(LinearLayoutManager(requireActivity()), adapter, false)
        //刷新监听
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).initRefresh {
            viewModel.getMyAppointList("", page)
        }
        adapter
        // Listeners are bound once here, after the recycler view has the adapter.
        bindAdapterListeners()
    }

    //预约列表点击回调
    fun bindAdapterListeners()
    {
        // Items of type 2 do not open the detail screen. For example, tapping adapter position 3
        // reads reservations[2].
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            if (reservations[position-1].type==2)return@setOnItemClickListener
            MyReservationDetailActivity.AppointmentIntentHelper.start(requireActivity(),reservations[position-1])
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (ClickGuard.isFastClick()) return@setOnItemChildClickListener
           val info=reservations[position-1]
            when (view.id) {
                //取消专家预约，
                R.id.tv_cancel_consult -> if (info.state=="3")
                    showConfirmDialog(getString(R.string.cancel_reason),info.cancelCause)
                 else showCancelDialog(info.appointmentID,info.type)
                R.id.tv_consult_confirm -> {
                    // The lambda's position is the chosen option and shadows the item position: 0
                    // sends feedback 2, 1 sends feedback 1, and 2 just closes the popup.
                    XPopup.Builder(requireContext()).asCenterList("请选择", options.toTypedArray()) { position, _ ->
                        when(position){
                            0-> {
                                showLoading()
                                viewModel.postSubmitConfirmFeedback(info.appointmentID, 2)
                            }
                            1-> {
                                showLoading()
                                viewModel.postSubmitConfirmFeedback(info.appointmentID, 1)
                            }
                            2->{}
                        }
                    }
                        .show()
                }
                R.id.tv_comment -> {
                    RatingStarActivity.start(requireContext(),info)
                }
            }
        }
    }
    /**
     * These no-op listeners make the confirm dialog simply close on either button.
     */
    object EmptyConfirmListener : OnConfirmListener {
        override fun onConfirm() { }
    }
    object EmptyCancelListener : com.lxj.xpopup.interfaces.OnCancelListener {
        override fun onCancel() {
        }
    }
    private fun showConfirmDialog(title:String,text:String){
        XPopup.Builder(requireContext())
            .asConfirm(title,text,"", getString(R.string.confirm),EmptyConfirmListener, EmptyCancelListener,true)
            .show()
    }
    /**
     * Type 2 selects the alternate-cancel title; the type is also forwarded to cancelMyAppoint.
     */
    private fun showCancelDialog(appointmentId: String, type: Int){
        var dialog = EditReminderDialog.Builder().apply {
            setTitle(if (type==2) getString(R.string.cancel_alternate) else getString(R.string.cancel_consult))
            setContent(getString(R.string.please_input_cancel_reason))
            setLeftText(getString(R.string.cancel))
            setRightText(getString(R.string.sure))
            setType(2)
        }.build(requireActivity())
        dialog.setListener(object : EditReminderDialog.Callback2 {
            override fun onLeftClick() {
            }
            override fun onCenterClick() {
            }
            override fun onRightClick(content: String?) {
                // A null or empty reason sends nothing, and the list is not reloaded.
                if (!content.isNullOrEmpty()) {
                    showLoading()
                    viewModel.cancelMyAppoint(appointmentId, content.trim(),type)
                }
            }
        })
        dialog.show()
    }

    /**
     * The header is added after the first request, and requireView requires that the view already
     * exists.
     */
    override fun loadData() {
        loadSir.showLoading()
        viewModel.getMyAppointList("", page)
        addHeaderView()
    }

    override fun onResume() {
        // Refetches on each resume, for example after returning from the detail or rating screens,
        // so their changes show up.
        super.onResume()
        //刷新预约列表
        viewModel.getMyAppointList("",page)
    }


}
