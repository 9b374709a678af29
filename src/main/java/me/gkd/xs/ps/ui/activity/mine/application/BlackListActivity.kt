/*
 * Shows the blacklist as a searchable list and hands the tapped entry back to the caller. initView
 * requests the list, then builds the adapter and listeners. observeData receives the response,
 * replaces the shown rows and keeps an unfiltered copy in allList. Searching filters that copy
 * into dataList, and tapping a row marks it selected, returns it as JSON in the result Intent and
 * closes the screen.
 */
package me.gkd.xs.ps.ui.activity.mine.application

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_black_list.*

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.lunar.ClickGuard
import me.gkd.xs.ps.app.util.GlideUtil
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListResponse
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.viewmodel.request.RequestApplicationViewModel

/**
 * 黑名单页面
 */
class BlackListActivity : BaseActivity<BaseViewModel>() {

    private val viewModel: RequestApplicationViewModel by viewModels()
    private lateinit var adapter: CommonAdapter<GetBlacklistNameListResponse>
    private var dataList = arrayListOf<GetBlacklistNameListResponse>()
    /**
     * Full list from the last successful load; searches filter this copy.
     */
    private var allList = arrayListOf<GetBlacklistNameListResponse>()

    /**
     * Each row shows a circular avatar, the real name and a check mark whose visibility follows
     * the item's isSelect flag, so the flag set on tap is what draws the selection.
     */
    private fun initAdapter() {
        adapter = object :
            CommonAdapter<GetBlacklistNameListResponse>(R.layout.item_visitor_list, dataList) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: GetBlacklistNameListResponse,
                position: Int
            ) {
                GlideUtil.loadCircleAvatar(
                    this@BlackListActivity,
                    data.zHeadPhotoURL,
                    holder.getView<ImageView>(R.id.iv_avatar)
                )
                holder.setText(R.id.tv_name, data.realName)
                holder.getView<View>(R.id.iv_selected).visibility =
                    if (data.isSelect) View.VISIBLE else View.GONE

            }
        }
        visitor_recyclerview.layoutManager = LinearLayoutManager(this)
        visitor_recyclerview.adapter = adapter
    }

    private fun loadData() {
        showLoading()
        // The request is sent with an empty string argument; the response arrives through
        // blacklistNameList in observeData, which also hides the loading indicator.
        viewModel.postGetBlacklistNameList("")
    }

    private fun setListeners() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Clearing every flag first keeps exactly one row selected.
                dataList.forEach { it.isSelect = false }
                dataList[position].isSelect = true
                adapter.notifyDataSetChanged()
                val intent = Intent()
                // The caller receives the chosen entry as Gson JSON under the "Data" key and must
                // parse it back into GetBlacklistNameListResponse.
                intent.putExtra("Data", Gson().toJson(dataList[position]))
                setResult(10004 + 1, intent)
                finish()
            }
        })

        tool_bar.setNavigationOnClickListener {
            this@BlackListActivity.finish()
        }

        tv_search.setOnClickListener {
            // isFastClick drops repeated taps, so one search runs per press.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val searchKey = et_search.text.toString()
            // An empty key restores the full loaded list.
            if (searchKey.isNotEmpty()) {
                val targetList = arrayListOf<GetBlacklistNameListResponse>()
                allList.forEach {
                    // Matching is a case-sensitive substring test on real name, department name or
                    // user ID; for example, the key "12" keeps a user whose ID contains "12" even
                    // when the name does not match.
                    if (it.realName.contains(searchKey) || it.deptName.contains(searchKey) || it.userID.contains(
                            searchKey
                        )
                    ) {
                        targetList.add(it)
                    }
                }
                // Each search filters the full loaded list and refills the shown rows in place.
                dataList.clear()
                dataList.addAll(targetList)
                adapter.setList(dataList)
            } else {
                dataList.clear()
                dataList.addAll(allList)
                adapter.setList(dataList)
            }
        }
    }

    override fun observeData() {
        viewModel.blacklistNameList.observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                // The !! means a successful response must carry non-null data.
                tv_empty.isVisible = it.data!!.isEmpty()
                dataList = it.data as ArrayList<GetBlacklistNameListResponse>
                // allList gets its own copy so that later clear and addAll calls on dataList
                // during a search do not empty the source list.
                allList = ArrayList(dataList)
                adapter.setList(dataList)
                adapter.notifyDataSetChanged()
            } else {
                // On failure the empty hint is shown and the error message is toasted, while the
                // rows already shown are left in place.
                tv_empty.isVisible = true
                showToast(this, it.errorMsg)
            }

        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        loadData()
        initAdapter()
        setListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_black_list
    }
}
