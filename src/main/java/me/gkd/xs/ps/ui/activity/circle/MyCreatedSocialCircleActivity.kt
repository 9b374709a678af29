/*
 * Shows one circle's members in a single-column list below a header that holds the circle's title,
 * member count, introduction and cover, and lets the user follow or unfollow each member. The
 * circle key comes in as an Intent extra through the companion. initView wires the first load,
 * pull-to-refresh, load-more and the empty-state retry to postGetCircleDetail. observeData handles
 * four LiveData results: member pages replace or extend the shared members list, circle info fills
 * the header, and follow or unfollow results flip isConcern on the member at clickedPosition. The
 * header must be inflated before bindListeners looks up its management title view.
 */
package me.gkd.xs.ps.ui.activity.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.android.synthetic.main.activity_my_created_social_circle.*

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.initRefresh
import me.gkd.xs.ps.app.ext.initLoadMore
import me.gkd.xs.ps.app.ext.loadListData
import me.gkd.xs.ps.app.ext.loadServiceInit
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.app.weiget.recyclerview.SpaceGridItemDecoration
import me.gkd.xs.ps.data.model.bean.circle.TfCircleBean
import me.gkd.xs.ps.data.model.bean.circle.TfCirclePersonListBean
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class MyCreatedSocialCircleActivity : BaseActivity<BaseViewModel>() {

    companion object Launcher{

        /**
         * Puts the key under the same "circleKey" extra name that getCircleKey reads back.
         */
        fun start(context: Context,circleKey:Int) {
            val intent = Intent(context, MyCreatedSocialCircleActivity::class.java)
            intent.putExtra("circleKey",circleKey)
            context.startActivity(intent)
        }

        fun getCircleKey(intent: Intent): Int{
            // Returns 0 when the extra is missing, so an activity started without start() requests
            // circle key 0.
            return intent.getIntExtra("circleKey",0)
        }
    }


    //空布局调用对象
    private lateinit var loadSir: LoadService<Any>

    override fun getLayoutId(): Int {
        return R.layout.activity_my_created_social_circle
    }


    private lateinit var adapter: CommonAdapter<TfCirclePersonListBean>
    private var members = arrayListOf<TfCirclePersonListBean>()
    /**
     * Copied from the intent in initView and then used by every detail request and by the
     * member-management screen.
     */
    private var circleKey = 0
    private lateinit var headView: View
    /**
     * Holds the position passed to the last focus-button tap. Each tap overwrites it, so a follow
     * result that arrives late updates whichever member was tapped most recently.
     */
    private var clickedPosition = 0 //被关注人的Position

    private val viewModel: RequestCircleInfoViewModel by viewModels()


    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .init()

        // Read before the retry callback and the first request are set up, because both of them
        // send this key.
        circleKey = getCircleKey(intent)
        setupAdapter()
        //初始化 loadSir
        loadSir = swipeRefresh.loadServiceInit {
            // The empty or error layout's retry shows the loading dialog and asks for the first
            // page again with the refresh flag set.
            showLoading()
            viewModel.postGetCircleDetail(circleKey,true)
        }
        recyclerView.run {
            // A span count of 1 makes the grid a plain one-column list.
            setupRecyclerView(
                GridLayoutManager(
                    this@MyCreatedSocialCircleActivity, 1
                ), this@MyCreatedSocialCircleActivity.adapter, true
            )
            addItemDecoration(
                SpaceGridItemDecoration(
                    0, com.blankj.utilcode.util.ConvertUtils.dp2px(6f), true
                )
            )
            // Load-more leaves out the second argument that the other request paths pass as true.
            initLoadMore(SwipeRecyclerView.LoadMoreListener { viewModel.postGetCircleDetail(circleKey) })
        }

        //刷新
        swipeRefresh.initRefresh {
            viewModel.postGetCircleDetail(circleKey,true)

        }
        //加载
        showLoading()
        viewModel.postGetCircleDetail(circleKey,true)
        // The header is built here, and bindListeners must run after this call because it reads
        // headView.
        addHeadView()

        bindListeners()

    }

    private fun setupAdapter() {
        adapter = object : CommonAdapter<TfCirclePersonListBean>(
            R.layout.item_circle_member, members
        ) {
            // Registering tv_focus is what routes its taps to the child-click listener in
            // bindListeners.
            init { addChildClickViewIds(R.id.tv_focus) }

            override fun bindItem(
                holder: BaseViewHolder, data: TfCirclePersonListBean, position: Int
            ) {
                //占位数据不显示操作按钮
                if (data.circlePersonKey == -1) {
                    // A row whose circlePersonKey is -1 is the placeholder added for an empty
                    // list, so its follow button and operation area are hidden.
                    holder.getView<View>(R.id.tv_focus).visibility = View.GONE
                    holder.getView<View>(R.id.ll_operate_module).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.tv_focus).visibility = View.VISIBLE
                    holder.getView<View>(R.id.ll_operate_module).visibility = View.VISIBLE
                    holder.setText(R.id.tv_name, data.name)
                    GlideUtil.loadCircleAvatar(
                        context, data.zheadPhotoURL, holder.getView(
                            R.id.civ_head
                        )
                    )
                    // isConcern 0 means not followed and shows the filled "+ 关注" button. Any other
                    // value shows the grey outlined "已关注" style.
                    if(data.isConcern==0){
                        holder.getView<TextView>(R.id.tv_focus).setTextColor(context.resources.getColor(R.color.white))
                        holder.getView<TextView>(R.id.tv_focus).setBackgroundResource(R.drawable.bg_login_shap)
                        holder.setText(R.id.tv_focus,"+ 关注")
                    }else{
                        holder.getView<TextView>(R.id.tv_focus).setTextColor(context.resources.getColor(R.color.color_848484))
                        holder.getView<TextView>(R.id.tv_focus).setBackgroundResource(R.drawable.corners20_line_848484)
                        holder.setText(R.id.tv_focus,"已关注")
                    }
                }

            }

        }
    }


    private fun addHeadView() {
        headView = LayoutInflater.from(this).inflate(
            R.layout.item_head_my_created_circle,null)

        val hideText: TextView = headView.findViewById(R.id.tv_circle_introduction)
        // The introduction reads "暂无" until circle info arrives and replaces it with the remark.
        hideText.text = "暂无"
        adapter.addHeaderView(headView)
    }

    private fun bindListeners() {

        this.tool_bar.setNavigationOnClickListener {
            finish()
        }

        headView.findViewById<TextView>(R.id.tv_management_title).setOnClickListener {
            ManagementCircleMemberActivity.start(this,circleKey)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val tfCirclePersonListBean = adapter.getItem(position) as TfCirclePersonListBean
            // Only the focus button is handled, and any other registered child view is ignored.
            if (view.id == R.id.tv_focus) {
                showLoading()
                clickedPosition = position
                // The member's current isConcern decides whether a follow or an unfollow request
                // is sent.
                if(tfCirclePersonListBean.isConcern == 0){
                    //未被关注，去关注
                    viewModel.postConcernUser(tfCirclePersonListBean.userID)
                }else{
                    //已被关注，去取消关注
                    viewModel.postCancelConcernUser(tfCirclePersonListBean.userID)
                }
            }
        }

    }

    override fun observeData() {

        viewModel.run {
            circleMemberLiveData.observe(this@MyCreatedSocialCircleActivity) {
                dismissLoading()
                //请求成功
                if (it.isSuccess) {
                    if (it.isRefresh) {
                        members.clear()
                        // On refresh the list is cleared and then replaced by the result's list.
                        // For example, a refresh that returns 0 members leaves members empty, so
                        // one placeholder row is added below.
                        members = it.listData
                    } else {
                        members.addAll(it.listData)
                    }
                    //没有数据时添加数据用以显示无数据布局
                    if (members.isNullOrEmpty()) {
                        members.add(TfCirclePersonListBean(-1))
                    }
                } else {
                    // A failed result still has its listData appended.
                    members.addAll(it.listData)
                }
                //刷新
                if (it.isRefresh) {
                    // The refresh path stops the spinner and pushes the whole list. The load-more
                    // path hands paging and empty or error states to loadListData.
                    swipeRefresh.isRefreshing = false
                    adapter.setList(members)
                    adapter.notifyDataSetChanged()

                } else {  //加载
                    it.loadListData(adapter, loadSir, recyclerView, swipeRefresh)
                }
            }

            circleInfoLiveData.observe(this@MyCreatedSocialCircleActivity){
                dismissLoading()
                if(it.isSuccess){
                    // The result's data is cast to TfCircleBean before its fields fill the header.
                    val circleBean = it.data as TfCircleBean

                    headView.findViewById<TextView>(R.id.tv_circle_title).text = circleBean.circleName
                    // For example, a joinCount of 12 shows "12名成员".
                    headView.findViewById<TextView>(R.id.tv_member_num).text = "${circleBean.joinCount}名成员"
                    headView.findViewById<TextView>(R.id.tv_circle_introduction).text = circleBean.remark
                    GlideUtil.loadCircleAvatar(this@MyCreatedSocialCircleActivity,circleBean.zheadPhotoURL,headView.findViewById<ImageView>(R.id.iv_circle_cover))
                }else{
                    showToast(this@MyCreatedSocialCircleActivity, it.errorMsg)

                }
            }
            concernUserLiveData.observe(this@MyCreatedSocialCircleActivity){
                dismissLoading()
                if(it.isSuccess){
                    showToast(this@MyCreatedSocialCircleActivity, "关注成功")
                    // Marking the member as followed and resetting the list rebinds the row, so
                    // its button switches to the "已关注" style.
                    members[clickedPosition].isConcern = 1
                    adapter.setList(members)
                    adapter.notifyDataSetChanged()
                }else{
                    showToast(this@MyCreatedSocialCircleActivity, it.errorMsg)
                }
            }

            cancelConcernUserLiveData.observe(this@MyCreatedSocialCircleActivity){
                dismissLoading()
                if(it.isSuccess){
                    showToast(this@MyCreatedSocialCircleActivity, "已取消关注")
                    // Setting isConcern back to 0 makes the row show "+ 关注" again after the list
                    // is reset.
                    members[clickedPosition].isConcern = 0
                    adapter.setList(members)
                    adapter.notifyDataSetChanged()
                }else{
                    showToast(this@MyCreatedSocialCircleActivity, it.errorMsg)
                }

            }
        }
    }

}
