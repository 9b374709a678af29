/*
 * Sends the relieve-name request once in initView, with a loading indicator up. The observer in
 * observeData takes the indicator down, fills the adapter and shows or hides the empty label. A
 * tapped row ends the screen with that row serialized to JSON. So the flow always runs request,
 * observe, pick, finish.
 */
package me.gkd.xs.ps.ui.activity.mine.application

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetRelieveNameListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel

/**
 * Lists the students whose booking can be unblocked and returns the tapped one to the caller as
 * JSON under "Data" with result code 10003.
 */
class VisitorListActivity : BaseActivity<BaseViewModel>() {
    private val viewModel: RequestApplicationViewModel by viewModels()
    /**
     * Built together with the activity, before the layout is set; it binds rows only once the
     * RecyclerView asks for them.
     */
    private val adapter = object : CommonAdapter<GetRelieveNameListResponse>(R.layout.item_visitor_list, arrayListOf()) {
        override fun bindItem(holder: BaseViewHolder, data: GetRelieveNameListResponse, position: Int) {
            GlideUtil.loadCircleAvatar(this@VisitorListActivity, data.zHeadPhotoURL, holder.getView<ImageView>(R.id.avatar))
            holder.setText(R.id.tv_name, data.realName)
                .setText(R.id.tv_student_num, data.Number)
            // The row's check mark stays hidden, because a pick is made by tapping the whole row.
            holder.getView<View>(R.id.iv_check).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.visitor_recyclerview).apply {
            layoutManager = LinearLayoutManager(this@VisitorListActivity)
            adapter = this@VisitorListActivity.adapter
        }
        // The caller must parse Data back into GetRelieveNameListResponse with Gson. The adapter
        // in the lambda is the clicked one, so getItem reads the tapped row.
        adapter.setOnItemClickListener { adapter, _, position ->
            setResult(10003, Intent().putExtra("Data", Gson().toJson(adapter.getItem(position))))
            finish()
        }
        showLoading()
        viewModel.postGetRelieveNameList()
    }

    override fun observeData() {
        viewModel.relieveNameList.observe(this) {
            dismissLoading()
            // A failed result empties the list, so the empty label shows and the toast gives the
            // reason. On success, data!! requires the reply to carry data.
            val list = if (it.isSuccess) it.data!! else arrayListOf()
            findViewById<TextView>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            adapter.setList(list)
            if (!it.isSuccess) showToast(it.errorMsg)
        }
    }
}
