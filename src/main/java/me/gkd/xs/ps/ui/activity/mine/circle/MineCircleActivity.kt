/*
 * Shows the signed-in user's circles as two lists, the ones they created and the ones they joined,
 * and lets them open or leave a circle. initView builds both adapters before wiring their click
 * listeners and sends the first fetch through RequestCircleInfoViewModel. Each result arrives on
 * myCircleLiveData, whose observer swaps fresh lists into both adapters. Leaving a circle posts a
 * join request; its success on joinCircleLiveData triggers the same fetch again, so the lists
 * rebuild from the server.
 */
package me.gkd.xs.ps.ui.activity.mine.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.circle.MyConcernCircleBean
import me.gkd.xs.ps.data.model.bean.circle.MyCreateCircleBean
import me.gkd.xs.ps.ui.activity.circle.MyCreatedSocialCircleActivity
import me.gkd.xs.ps.ui.activity.circle.SocialCircleActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class MineCircleActivity : BaseActivity<BaseViewModel>() {
    companion object Starter {

        /**
         * Opens the screen with no extras; everything shown is fetched after launch.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineCircleActivity::class.java))
        }
    }

    /**
     * Obtained lazily through viewModels() and scoped to this activity; both LiveData streams
     * observed in observeData come from it.
     */
    private val viewModel: RequestCircleInfoViewModel by viewModels()

    // 这两个变量用于保存创建/加入的圈子
    private var createdCircles = arrayListOf<MyCreateCircleBean>()
    private var focusedCircles = arrayListOf<MyConcernCircleBean>()
    private lateinit var focusedCircleAdapter: CommonAdapter<MyConcernCircleBean>
    private lateinit var createdCircleAdapter: CommonAdapter<MyCreateCircleBean>
    /**
     * Both adapters share the item_mine_circle row. Only the joined-circle rows show the tv_focus
     * button and react to it.
     */
    private fun setupRecyclerViews() {
        //创建圈子适配器
        createdCircleAdapter =
            object : CommonAdapter<MyCreateCircleBean>(R.layout.item_mine_circle, createdCircles) {
                override fun bindItem(holder: BaseViewHolder, data: MyCreateCircleBean, position: Int) {
                    GlideUtil.loadCircleAvatar(
                        this@MineCircleActivity,
                        data.cover,
                        holder.getView(R.id.iv_circle)
                    )
                    holder.setText(R.id.tv_circle_name, data.circleName)
                    holder.setText(R.id.tv_circle_description, data.remark)
                    // INVISIBLE rather than GONE keeps the button's space, so created rows are
                    // laid out like joined rows.
                    holder.getView<TextView>(R.id.tv_focus).visibility = View.INVISIBLE
                }

            }

        //加入圈子的适配器
        focusedCircleAdapter =
            object : CommonAdapter<MyConcernCircleBean>(
                R.layout.item_mine_circle,
                focusedCircles
            ) {
                init {
                    // Registering tv_focus here is what lets the child click listener in
                    // setupListeners receive taps on it.
                    addChildClickViewIds(R.id.tv_focus)
                }

                override fun bindItem(holder: BaseViewHolder, data: MyConcernCircleBean, position: Int) {
                    GlideUtil.loadCircleAvatar(
                        this@MineCircleActivity,
                        data.cover,
                        holder.getView(R.id.iv_circle)
                    )
                    holder.setText(R.id.tv_circle_name, data.circleName)
                    holder.setText(R.id.tv_circle_description, data.remark)
                    holder.getView<TextView>(R.id.tv_focus).visibility = View.VISIBLE
                }
            }

        //设置加入圈子适配器
        val joinCircleLayoutManagerBase: LinearLayoutManager =
            object : LinearLayoutManager(this@MineCircleActivity) {
                // Returning false stops this list from scrolling vertically, so it does not take
                // vertical drags.
                override fun canScrollVertically(): Boolean {
                    //禁止recycleview滚动
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.join_circle_recyclerview).run {
            layoutManager = joinCircleLayoutManagerBase
            adapter = focusedCircleAdapter
        }
        //绑定适配器到创建圈子
        val createCircleLayoutManagerBase: LinearLayoutManager =
            object : LinearLayoutManager(this@MineCircleActivity) {
                override fun canScrollVertically(): Boolean {
                    //禁止recycleview滚动
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.mine_created_circle_recyclerview).run {
            layoutManager = createCircleLayoutManagerBase
            adapter = createdCircleAdapter
        }

    }

    private fun requestMineCircles() {
        // The spinner stays up until the myCircleLiveData observer dismisses it.
        showLoading()
        viewModel.postGetMyCircle()
    }

    override fun observeData() {
        // The spinner is dismissed for every result, success or failure, before branching.
        viewModel.myCircleLiveData.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                // Reassigning these fields does not change the lists the adapters already hold, so
                // the new lists are also passed to setList. The !! throws if a successful result
                // carries no data.
                createdCircles = result.data!!.myCreateCircle
                focusedCircles = result.data!!.myConcernCircle
                createdCircleAdapter.setList(createdCircles)
                focusedCircleAdapter.setList(focusedCircles)
                createdCircleAdapter.notifyDataSetChanged()
                focusedCircleAdapter.notifyDataSetChanged()
            } else {
                showToast(this, "获取我的圈子失败:" + result.errorMsg)
            }
        }
        // A successful join or leave re-shows the spinner and fetches again instead of editing the
        // lists locally. A failure only shows the server's message.
        viewModel.joinCircleLiveData.observe(this) { result ->
            dismissLoading()
            if (result.isSuccess) {
                showLoading()
                viewModel.postGetMyCircle()
            } else {
                showToast(this, result.errorMsg)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.white)
            init()
        }
        // setupRecyclerViews must run before setupListeners, because the listeners read the
        // lateinit adapters and would throw if they were not yet assigned.
        requestMineCircles()
        setupRecyclerViews()
        setupListeners()
    }

    private fun setupListeners() {
        //标题栏返回按钮的点击事件监听
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The back arrow just closes this screen.
                finish()

            }
        })
        createdCircleAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MyCreateCircleBean
            MyCreatedSocialCircleActivity.start(this, item.circleKey)
        }
        focusedCircleAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MyConcernCircleBean
            // Joined circles open the general circle screen, while created ones open the owner's
            // screen above.
            SocialCircleActivity.start(this, item.circleKey)
        }
        focusedCircleAdapter.setOnItemChildClickListener(
            object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>, view: View,
                    position: Int
                ) {
                    val data =
                        adapter.getItem(position) as MyConcernCircleBean
                    if (view.id == R.id.tv_focus) {
                        // 退出圈子后重新拉取我的圈子
                        showLoading()
                        // No local change is made here. The result comes back on
                        // joinCircleLiveData, whose success branch reloads both lists.
                        viewModel.postJoinCircle(data.circleKey, flag = "0")
                    }
                }

            })
    }

    /**
     * The layout must provide tool_bar, join_circle_recyclerview and
     * mine_created_circle_recyclerview, which are looked up by id above.
     */
    override fun getLayoutId(): Int = R.layout.activity_mine_circle

    class SwipeToDeleteCallBack protected constructor() : ItemTouchHelper.SimpleCallback(0, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    }
}
