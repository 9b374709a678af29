/*
 * Shows the user's self event plans under a horizontal strip of titles. The strip is a fixed first
 * entry followed by dictionaries from the server. Below it sits either the plan list or a child
 * fragment container. loadData and the retry text both call postGetSelfEventPlans; the observer
 * then fills both adapters, or shows the retry text and a toast on failure. Tapping a title marks
 * only that entry as selected, stores its dicKey in the shared companion field, and switches the
 * lower area.
 */
package me.gkd.xs.ps.ui.fragment.huodong

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_personal_plan_fragment.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.data.model.bean.huodong.SelfEventPlanListBean
import me.gkd.xs.ps.data.model.bean.huodong.TiniDictionariesBean
import me.gkd.xs.ps.ui.activity.huodong.SelfHuoDongCourseListActivity
import me.gkd.xs.ps.ui.adapter.CommonAdapter
import me.gkd.xs.ps.ui.adapter.huodong.PersonalPlanAdapter
import me.gkd.xs.ps.ui.fragment.huodong.selfHuoDong.SelfHuoDongOtherFragment
import me.gkd.xs.ps.viewmodel.request.RequestHuoDongViewModel

class PersonalPlanFragment : BaseFragment<BaseViewModel>() {
    private val viewModel : RequestHuoDongViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_plan_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initTitleAdapter must run before setListeners, because setListeners reads the lateinit
        // titleAdapter and would throw if it were unset.
        initTitleAdapter()
        initExtra()
        recyclerview.visibility = View.VISIBLE
        initRecyclerView()
        setListeners()
    }

    private fun replaceChildFragment(targetFragment: BaseFragment<BaseViewModel>) {
        val transaction = childFragmentManager.beginTransaction()
        // replace removes whatever child fragment is in fl_fragment, so tapping several non-first
        // titles still leaves exactly one child, a new instance each time.
        transaction.replace(R.id.fl_fragment, targetFragment)
        transaction.commit()
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        recyclerview.adapter = adapter
    }

    /**
     * Created on first access in initRecyclerView with an empty list; the observer fills it later
     * with setList.
     */
    private val adapter: PersonalPlanAdapter by lazy {
        PersonalPlanAdapter(ArrayList())
    }

    private fun initTitleAdapter() {
        // The adapter captures the list held in titles at this moment; the observer later assigns
        // a new list and passes it in through setList.
        titleAdapter = object :
            CommonAdapter<TiniDictionariesBean>(R.layout.item_title_string, titles) {
            override fun bindItem(
                holder: BaseViewHolder,
                data: TiniDictionariesBean,
                position: Int
            ) {
                holder.setText(R.id.tv_title, data.cDicValue)
                // The text color follows the isSelect flag, which the click handler and the
                // observer set.
                holder.getView<TextView>(R.id.tv_title).setTextColor(resources.getColor(if (data.isSelect) R.color.baseColor else R.color.black))
            }

        }
        title_recyclerview.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
        title_recyclerview.adapter = titleAdapter
    }

    private fun initExtra() {

    }

    private fun setListeners() {
        tv_post_again.setOnClickListener {
            showLoading()
            viewModel.postGetSelfEventPlans()
        }
        titleAdapter.setOnItemClickListener { quickAdapter, view, position ->
            selectedIndex = position
            titles.forEach {
                it.isSelect = false
            }
            // titles is the same list the adapter holds after setList, so this flag change shows
            // up on notifyDataSetChanged.
            titles[position].isSelect = true
            titleAdapter.notifyDataSetChanged()
            val detail = quickAdapter.getItem(position) as TiniDictionariesBean
            selectedDicKey = detail.dicKey
            // Position 0 is the fixed entry prepended by the observer, so it shows the plan list;
            // every other position shows the child fragment.
            if(position == 0) {
                recyclerview.visibility = View.VISIBLE
                fl_fragment.visibility = View.GONE
            }else {
                recyclerview.visibility = View.GONE
                fl_fragment.visibility = View.VISIBLE
                replaceChildFragment(SelfHuoDongOtherFragment())
            }
        }

        adapter.setOnPersonalPlanChildItemClickListener { item: EventPlanSBean, view: View ->
            SelfHuoDongCourseListActivity.start(this.requireContext(),item.eventKey)
        }
    }

    override fun loadData() {
        showLoading()
        viewModel.postGetSelfEventPlans()
    }

    override fun observeData() {
        viewModel.selfEventPlansLiveData.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it.isSuccess) {
                // Prepending the fixed entry shifts server items by one; with 3 dictionaries
                // returned, titles holds 4 and positions 1 to 3 map to them.
                titles = arrayListOf(
                    TiniDictionariesBean("热门","","","热门","热门","热门")
                )
                // Throws if a successful result carries null data.
                titles.addAll(it.data!!.tiniDictionaries)
                // After each reload, selection resets to the first entry, while selectedDicKey
                // keeps its last tapped value.
                titles[0].isSelect = true
                titleAdapter.setList(titles)
                titleAdapter.notifyDataSetChanged()
                selfEventPlans = it.data!!.selfEventPlanList
                adapter.setList(selfEventPlans)
                adapter.notifyDataSetChanged()
                tv_post_again.visibility = View.GONE
            } else {
                tv_post_again.visibility = View.VISIBLE
                PromptHelper.showToast(it.errorMsg)
            }
        }
        // This second observer also runs on every emission, so dismissLoading is called twice per
        // result.
        viewModel.selfEventPlansLiveData.observe(viewLifecycleOwner) {
            dismissLoading()
        }
    }

    companion object {
        /**
         * Lives in the companion object, so one value is shared by all instances and stays ""
         * until a title is tapped.
         */
        var selectedDicKey = ""
    }
    private lateinit var titleAdapter: CommonAdapter<TiniDictionariesBean>
    private var titles: ArrayList<TiniDictionariesBean> = arrayListOf()
    private var selfEventPlans: ArrayList<SelfEventPlanListBean> = arrayListOf()
    private var selectedIndex = 0

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
