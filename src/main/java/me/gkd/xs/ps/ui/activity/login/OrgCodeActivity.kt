/*
 * Lets the user pick an organization from a tree, one level per screen. The companion `start`
 * packs a list of `ResponseDataBean` into one string extra, and `getOrgListFromIntent` unpacks it
 * when the screen opens. `initView` loads that list into a RecyclerView. Tapping a leaf stores it
 * with `AppCache.saveTrainUnit`. Tapping a node with children opens a new instance of this screen
 * for those children. Each level finishes itself on a tap, so only one level is ever on the back
 * stack.
 */
package me.gkd.xs.ps.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_org_code.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.mine.GetDeptmentByNodeAppRequest
import me.gkd.xs.ps.ui.adapter.CommonAdapter

class OrgCodeActivity : BaseActivity<BaseViewModel>() {

    //机构列表队列
    private var orgList = ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>()
    //机构列表适配器
    private lateinit var adapter : CommonAdapter<GetDeptmentByNodeAppRequest.ResponseDataBean>
    override fun getLayoutId() = R.layout.activity_org_code

    /**
     * The order matters: the adapter takes the list that `loadOrgList` assigns, and
     * `setupListeners` needs the lateinit `adapter` that `setupRecyclerView` creates.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadOrgList()
        setupRecyclerView()
        setupListeners()
    }

    private fun loadOrgList() {
        // This replaces the empty list from the field initializer, so it must run before the
        // adapter captures `orgList`.
        orgList = getOrgListFromIntent(intent)
        Log.e("http", "orgList.size:\n${orgList.size}")
    }

    private fun setupRecyclerView() {
        // Each row shows only `deptName`; the full bean stays in the list for the click handler.
        adapter = object : CommonAdapter<GetDeptmentByNodeAppRequest.ResponseDataBean>(
            R.layout.item_organization,
            orgList
        ) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: GetDeptmentByNodeAppRequest.ResponseDataBean,
                position: Int
            ) {
                holder.setText(R.id.tv_depart_name, data.deptName)
            }
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@OrgCodeActivity)
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this@OrgCodeActivity, DividerItemDecoration.VERTICAL))
            itemAnimator = DefaultItemAnimator()
            adapter = this@OrgCodeActivity.adapter
        }
    }

    private fun setupListeners() {
        tool_bar.setNavigationOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Drops taps that `ClickGuard` counts as too fast, so a double tap does not save
                // twice or open two child screens.
                if (ClickGuard.isFastClick()) return
                // 在这里处理 item 的点击事件
                val item = adapter.getItem(position) as GetDeptmentByNodeAppRequest.ResponseDataBean
                Log.e("http", "DeptName:${item.deptName},DeptID:${item.deptID}")
                // A node with no children is the final choice. A node with children opens the next
                // level, and this screen finishes so the back button skips it.
                if (item.children.isEmpty()){
                    AppCache.saveTrainUnit(item)
                    finish()
                }else{
                    start(this@OrgCodeActivity,item.children)
                    finish()
                }
            }
        })
    }

    companion object {

        fun start(context: Context, data: ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>) {
            val intent = Intent(context, OrgCodeActivity::class.java)
            // Each bean becomes JSON, with ",*-*," between entries and none after the last. For
            // two beans A and B this gives "{A},*-*,{B}"; for an empty list it gives "".
            val orgStr:String = data.foldIndexed(""){ i, acc, it->
                val str = acc + Gson().toJson(it)+if (i < data.size-1) ",*-*," else ""
                return@foldIndexed str
            }
            if (orgStr.isNotEmpty()) orgStr.replace(orgStr.substring(orgStr.length - 1),"")
            intent.putExtra("OrgData", orgStr)
            context.startActivity(intent)
        }

        fun getOrgListFromIntent(intent: Intent): ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean> {
            // The intent must carry the "OrgData" extra, or the `!!` throws.
            val orgStr = intent.getStringExtra("OrgData")!!
            // This reverses the join in `start`: each piece between separators is one bean's JSON,
            // parsed back in order.
            val orgList = orgStr.split(",*-*,")
            val listTmp = ArrayList<GetDeptmentByNodeAppRequest.ResponseDataBean>()
            for (i in orgList.indices) {
                val bean = Gson().fromJson(orgList[i], GetDeptmentByNodeAppRequest.ResponseDataBean::class.java)
                listTmp += bean
            }
            return listTmp
        }
    }

}
