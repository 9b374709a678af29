/*
 * Shows a paged list of message notifications with pull-to-refresh, load-more and a LoadSir
 * loading/error layer. Three paths request the first page through getMessageNotification(true):
 * the initial load, the retry action and pull-to-refresh. Load-more requests the next page with
 * false. Every result arrives through notificationLiveData, and loadListData applies it to the
 * adapter, the state layer and the refresh controls. Tapping a row sends a notification update and
 * opens a confirm popup. Confirming the popup may send a state request and marks the row as read
 * locally.
 */
package me.gkd.xs.ps.ui.fragment.message

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.data.model.bean.home.MessageBean
import me.gkd.xs.ps.ui.adapter.MessageAdapter
import me.gkd.xs.ps.viewmodel.request.RequestMessageViewModel

class MessageFragment : BaseFragment<BaseViewModel>(){

    /**
     * loadData calls showLoading on this, so initView must assign it first.
     */
    private lateinit var loadSir: LoadService<Any>

    private val viewModel:RequestMessageViewModel by viewModels()

    /**
     * One lazily created adapter is shared by the click handler, the list setup, the popup refresh
     * and loadListData.
     */
    private val adapter by lazy { MessageAdapter(ArrayList()) }

    override fun getLayoutId() = R.layout.fragment_message

    override fun loadData() {
        loadSir.showLoading()
        // This is the same first-page request used by retry and pull-to-refresh.
        viewModel.getMessageNotification(true)
    }

    override fun observeData() {
        // Observers are bound to the fragment view's lifecycle.
        viewModel.notificationLiveData.observe(viewLifecycleOwner){
            // loadListData receives the page result, the adapter, the state layer, the list and
            // the refresh layout. It reconciles all of them from that single result.
            loadListData(
                it,adapter,loadSir,requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView),
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            )
        }

        // The update result is only logged. Nothing on screen changes from it.
        viewModel.updateNotificationLiveData.observe(viewLifecycleOwner){
            if (it.isSuccess){
                Log.e("http","标位已读成功")

            }else{
                Log.e("http","标位已读失败:${it.errorMsg}")
            }
        }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemBean=adapter.getItem(position) as MessageBean
                // The update request goes out on every tap, before the popup appears and whatever
                // the user then chooses.
                viewModel.getUpdateNotification(itemBean.messageID)
                showReadPopup(itemBean,position)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The lambda is the retry action. It shows the loading state again and re-requests the
        // first page.
        loadSir=requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).loadServiceInit {
            loadSir.showLoading()
            viewModel.getMessageNotification(true)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
           viewModel.getMessageNotification(true)
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).setupRecyclerView(
            LinearLayoutManager(requireActivity()),adapter)

        // The false argument asks for the next page rather than a refresh.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).initLoadMore{
            // 预加载下一页数据
            viewModel.getMessageNotification(false)
        }
    }


    private fun showReadPopup(item:MessageBean,position:Int){
        val title=item.msgTitle
        val content=item.message
        val popup=XPopup.Builder(requireContext())
            .asConfirm(title,content,
                resources.getString(R.string.cancel), resources.getString(R.string.sure), object : OnConfirmListener {
                    override fun onConfirm() {
                        // Only an item in state 0 sends a state request. For example, state 0
                        // sends the request and becomes 1, state 2 sends nothing but still becomes
                        // 1, and state 1 leaves everything unchanged.
                        if (item.msgState==0){
                            viewModel.getMessageState(item.messageID)
                        }
                        if (item.msgState!=1){
                            item.msgState=1
                            // Only the tapped row is redrawn to show its new state.
                            adapter.notifyItemChanged(position)
                        }
                    }
                }, com.lxj.xpopup.interfaces.OnCancelListener { },true)
        val popupView=popup!!.contentTextView
        // Aligns the message body to the start edge.
        popupView.gravity=Gravity.START
        popup.show()
    }

}
