/*
 * Shows a circle's members as a paged, single-column list and lets the viewer remove, mute or
 * unmute a member. The circle key arrives as an Intent extra and drives every fetch through
 * RequestCircleInfoViewModel. The first page is requested on open, on pull-to-refresh and on
 * retry, and later pages on load-more. Three LiveData observers close the loop: member pages fill
 * the shared list, and each remove or status-change result shows a toast and refetches the first
 * page so the labels reflect the server.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_management_circle_member.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.showLoading
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.circle.QgCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.circle.RemoveCirclePersonRequest
import me.gkd.xs.ps.data.model.bean.circle.TfCirclePersonListBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

/**
 * @描述 全部成员
 */
class ManagementCircleMemberActivity : BaseActivity<BaseViewModel>() {

    private lateinit var loadSir: LoadService<Any>
    private val viewModel: RequestCircleInfoViewModel by viewModels()

    /**
     * Backing list handed to the adapter when it is built, so it must exist before setupAdapter
     * runs.
     */
    private var members = arrayListOf<TfCirclePersonListBean>()
    private lateinit var adapter: CommonAdapter<TfCirclePersonListBean>
    /**
     * Defaults to 0 until initView reads the extra, and every request is sent with it.
     */
    private var circleKey = 0

    companion object {
        /**
         * Writes the key under the same "circleKey" name that getCircleKey reads, so both must
         * change together.
         */
        fun start(context: Context, circleKey: Int) {
            val intent = Intent(context, ManagementCircleMemberActivity::class.java)
            intent.putExtra("circleKey", circleKey)
            context.startActivity(intent)
        }

        fun getCircleKey(intent: Intent): Int {
            // Returns 0 when the extra is absent, and that 0 is then sent as the circle key.
            return intent.getIntExtra("circleKey", 0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .init()
        // Runs first because the lateinit adapter is handed to setupRecyclerView below.
        setupAdapter()

        circleKey = getCircleKey(intent)
        // The retry lambda refers to loadSir before it is assigned, which works because the lambda
        // only runs later, after this assignment has finished.
        loadSir = recyclerView.loadServiceInit {
            loadSir.showLoading()
            viewModel.postGetCircleDetail(circleKey, true)
        }


        //初始化列表
        recyclerView.setupRecyclerView(GridLayoutManager(this, 1), adapter, true)
        recyclerView.addItemDecoration(SpaceGridItemDecoration(0, ConvertUtils.dp2px(6f), true))

        // Called without the refresh flag, so the result arrives as an append rather than a
        // replacement.
        recyclerView.initLoadMore {
            viewModel.postGetCircleDetail(circleKey)
        }

        swipeRefresh.initRefresh {
            viewModel.postGetCircleDetail(circleKey, true)
        }

        showLoading()
        viewModel.postGetCircleDetail(circleKey, true)
        placeholder()

        this.setupListeners()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_management_circle_member
    }

    override fun observeData() {
        viewModel.circleMemberLiveData.observe(this, Observer { listDataUiState ->
            dismissLoading()
            // A refresh result replaces the list and updates the title count from
            // circleDetailTotal; any other result is appended to the current list.
            if (listDataUiState.isRefresh) {
                members.clear()
                members = listDataUiState.listData
                this.findViewById<TextView>(R.id.tv_title).text =
                    "全部成员（${viewModel.circleDetailTotal}）"
            } else {
                members.addAll(listDataUiState.listData)
            }
            loadListData(listDataUiState, adapter, loadSir, recyclerView, swipeRefresh)
        })

        // A mute or unmute result always reloads page one, whatever the server message says, so
        // the status labels are fetched again.
        viewModel.qgCirclePersonLiveData.observe(this, Observer {
            dismissLoading()
            showToast(this, it.errorMsg)
            this.showLoading()
            viewModel.postGetCircleDetail(circleKey, true)
        })
        viewModel.removeCirclePersonLiveData.observe(this, Observer {
            dismissLoading()
            showToast(this, it.errorMsg)
            this.showLoading()
            viewModel.postGetCircleDetail(circleKey, true)
        })
    }

    private fun placeholder() {
    }

    /**
     * Collects the key of each member into one request; for example, muting a member with key 15
     * sends keys [15] with status 2.
     */
    private fun updateMemberStatus(userList: ArrayList<TfCirclePersonListBean>, status: Int) {
        showLoading()
        val circlePersonKey: ArrayList<Int> = arrayListOf()
        userList.forEach {
            circlePersonKey.add(it.circlePersonKey)
        }
        viewModel.postQgcircleperson(
            QgCirclePersonRequest(
                circlePersonKey,
                status
            )
        )
    }

    private fun setupAdapter() {
        adapter = object : CommonAdapter<TfCirclePersonListBean>(
            R.layout.item_circle_member, members
        ) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: TfCirclePersonListBean,
                position: Int
            ) {
                // The focus label is hidden and the status label shown on every row, so recycled
                // rows never keep another layout's visibility.
                holder.getView<TextView>(R.id.tv_focus).visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.tv_status).visibility = View.VISIBLE
                holder.setText(R.id.tv_name, data.name)
                holder.setText(
                    R.id.tv_status, when (data.status) {
                        2 -> "已禁言"
                        3 -> "已移除"
                        else -> ""
                    }
                )
                GlideUtil.loadCircleAvatar(
                    context,
                    data.zheadPhotoURL,
                    holder.getView(R.id.iv_head)
                )
            }
        }
    }

    /**
     * The confirm callback passes the typed reason, which is sent with a one-item key list for
     * this member only.
     */
    private fun showRemoveDialog(member: TfCirclePersonListBean) {
        XPopup.Builder(this@ManagementCircleMemberActivity).asInputConfirm(
            "请输入移出原因", "", "", ""
        ) { reason ->
            showLoading()
            viewModel.postRemoveCirclePerson(
                RemoveCirclePersonRequest(
                    reason,
                    arrayListOf(member.circlePersonKey)
                )
            )
        }.show()
    }

    private fun setupListeners() {
        this.findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val member = adapter.getItem(position) as TfCirclePersonListBean
            val actions = arrayListOf("移出")
            // Remove is always offered; status 1 adds mute and 2 adds unmute, so a member with
            // status 3 gets remove alone.
            when (member.status) {
                1 -> {
                    // 正常：禁言/移出
                    actions.add("禁言")
                }

                2 -> {
                    //禁言 ：取消禁言/移出
                    actions.add("取消禁言")
                }
            }
            XPopup.Builder(this@ManagementCircleMemberActivity).asCenterList(
                "", actions.toTypedArray()
            ) { index, text ->
                when (text) {
                    "移出" -> {
                        showRemoveDialog(member)
                    }

                    "禁言" -> {
                        updateMemberStatus(arrayListOf(member), 2)
                    }

                    "取消禁言" -> {
                        // Unmuting sends status 1, the same value the menu above treats as a
                        // normal member.
                        updateMemberStatus(arrayListOf(member), 1)
                    }
                }
            }.show()

        }
    }
}
