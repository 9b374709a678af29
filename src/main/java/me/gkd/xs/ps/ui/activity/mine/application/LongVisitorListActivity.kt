/*
 * Shows a searchable list of long-term visitor records fetched through
 * RequestApplicationViewModel, and returns the record the user taps to the calling screen.
 * initView sets up the status bar, starts the request, builds the adapter and wires the listeners.
 * The longNameList observer in observeData then stores the response in both visitors, the shown
 * list, and allVisitors, the full loaded list. The search button filters allVisitors into
 * visitors. A row tap marks that row selected, serializes it to JSON under the Data extra and
 * finishes with result code 10004.
 */
package me.gkd.xs.ps.ui.activity.mine.application

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel

class LongVisitorListActivity : BaseActivity<BaseViewModel>() {
    /**
     * The list currently handed to the adapter; click positions index into it, so it has to stay
     * the same list that was last passed to setList.
     */
    private var visitors: ArrayList<GetLongNameListResponse> = ArrayList()
    /**
     * The full loaded list that searches filter from. It starts as the same object as visitors and
     * is reassigned only when a successful response arrives.
     */
    private var allVisitors: ArrayList<GetLongNameListResponse> = visitors
    private val viewModel: RequestApplicationViewModel by viewModels()
    private lateinit var adapter: CommonAdapter<GetLongNameListResponse>

    override fun getLayoutId(): Int = R.layout.activity_long_visitor_list

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }

        // This only shows the loading indicator and starts the request; rows appear once the
        // longNameList observer calls setList.
        loadData()
        initRecyclerView()
        initListeners()
    }

    private fun initRecyclerView() {
        adapter = object : CommonAdapter<GetLongNameListResponse>(R.layout.item_visitor_list, visitors) {
                override fun bindItem(holder: BaseViewHolder, data: GetLongNameListResponse, position: Int) {
                    GlideUtil.loadCircleAvatar(this@LongVisitorListActivity, data.zHeadPhotoURL, holder.getView<ImageView>(R.id.avatar))
                    holder.setText(R.id.tv_name, data.realName)
                        .setText(R.id.tv_student_num, data.consultTheme)
                    // The check mark follows isSelect, which only the row click handler changes.
                    holder.getView<View>(R.id.iv_check).visibility = if(data.isSelect) View.VISIBLE else View.GONE
                }
            }
        findViewById<RecyclerView>(R.id.visitor_recyclerview).apply {
            layoutManager = LinearLayoutManager(this@LongVisitorListActivity)
            adapter = this@LongVisitorListActivity.adapter
        }
    }

    private fun loadData() {
        showLoading()
        viewModel.postGetLongNameList()
    }

    private fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            for (m in visitors) {
                m.isSelect = false
            }
            visitors.get(position).isSelect = true
            adapter.notifyDataSetChanged()
            val intent = Intent()
            // The caller gets the chosen record as Gson JSON under the Data key with result code
            // 10004, so it can rebuild it as a GetLongNameListResponse.
            intent.putExtra("Data", Gson().toJson(visitors.get(position)))
            setResult(10004, intent)
            finish()
        }
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        findViewById<ShapeTextView>(R.id.tv_search).setOnClickListener {
            //判断是否快速点击
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // An empty query restores the full loaded list.
            var text = findViewById<ShapeEditText>(R.id.et_search).text.toString()
            var newDatas = ArrayList<GetLongNameListResponse>()
            if (text.isNotEmpty()) {
                for (model in allVisitors) {
                    // This is a case-sensitive substring match on name, department or user ID; the
                    // query 12 keeps a row whose userID is 2012 even if its name has no digits.
                    if (model.realName.contains(text) || model.deptName.contains(text)
                        || model.userID.contains(text)) {
                        newDatas.add(model)
                    }
                }
                // Results become the shown list; each search runs over the whole loaded list.
                visitors = newDatas
                adapter.setList(visitors)
            } else {
                visitors = allVisitors
                adapter.setList(visitors)
            }
        }
    }

    override fun observeData() {
        viewModel.longNameList.observe(this, Observer { data ->
            dismissLoading()
            if(data.isSuccess) {
                // On success, the empty hint shows only when the returned list has no entries.
                findViewById<TextView>(R.id.tv_empty).visibility = if(data.data!!.isEmpty()) View.VISIBLE else View.GONE
                visitors = data.data!!
                allVisitors = visitors
                adapter.setList(visitors)
                adapter.notifyDataSetChanged()
            } else {
                // On failure the previously loaded rows stay in the adapter; only the empty hint
                // and the error toast change.
                findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                showToast(this, data.errorMsg)
            }
        })
    }
}
