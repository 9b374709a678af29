/*
 * Shows three two-column grids of circles (the user's own, official and hot ones), all filled from
 * one home-page request, plus a search box that reruns that request with a keyword. The first
 * load, each search and each resume refresh call getGetCircleHomePage and show a loading
 * indicator. One observer dismisses the indicator and fills all three adapters from the same
 * response. Tapping an item in any grid opens the circle screen for that item's key.
 */
package me.gkd.xs.ps.ui.fragment.circle

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.app.ext.setupRecyclerView
import me.gkd.xs.ps.app.util.PromptHelper
import me.gkd.xs.ps.data.model.bean.circle.CircleBean
import me.gkd.xs.ps.data.model.bean.circle.GetCircleHomePageResponse
import me.gkd.xs.ps.ui.activity.circle.SocialCircleActivity
import me.gkd.xs.ps.ui.adapter.CircleCircleAdapter
import me.gkd.xs.ps.viewmodel.request.RequestCircleInfoViewModel

class CircleCircleFragment : BaseFragment<BaseViewModel>() {

    /**
     * Passing this fragment's own viewModelStore scopes the ViewModel to this fragment, so it is
     * not shared with the host activity or with sibling fragments.
     */
    private val viewModelLazy = createViewModelLazy(
        RequestCircleInfoViewModel::class,
        {
            viewModelStore
        }
    )

    /**
     * Each grid has its own adapter, created empty on first access; its contents are replaced
     * wholesale by setList when results arrive.
     */
    private val mineAdapterLazy = lazy {
        CircleCircleAdapter(ArrayList())
    }
    private val mineAdapter
        get() = mineAdapterLazy.value

    private val officialAdapterLazy = lazy {
        CircleCircleAdapter(ArrayList())
    }
    private val officialAdapter
        get() = officialAdapterLazy.value

    private val famousAdapterLazy = lazy {
        CircleCircleAdapter(ArrayList())
    }
    private val famousAdapter
        get() = famousAdapterLazy.value

    private val viewModel
        get() = viewModelLazy.value


    override fun getLayoutId(): Int  = R.layout.fragment_circle_circle

    /**
     * Each list gets a two-column GridLayoutManager bound to its own adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_mine_circle).run {
            setupRecyclerView(this, GridLayoutManager(this@CircleCircleFragment.context, 2), mineAdapter, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_official_circle).run {
            setupRecyclerView(this, GridLayoutManager(this@CircleCircleFragment.context, 2), officialAdapter, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_famous_circle).run {
            setupRecyclerView(this, GridLayoutManager(this@CircleCircleFragment.context, 2), famousAdapter, false)
        }
    }

    private fun initListeners() {
        requireView().findViewById<EditText>(R.id.et_circle_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a request and returns true to consume
                // it; any other action returns false so the editor handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading()
                    // The key is trimmed, so a blank or all-space box sends "", which is the same
                    // request as the initial load.
                    val key = requireView().findViewById<EditText>(R.id.et_circle_search).text.toString().trim()
                    viewModel.getGetCircleHomePage(key)
                    return true
                }
                return false
            }
        })
        mineAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked item is cast to CircleBean, and its circleKey tells
                // SocialCircleActivity which circle to open; the other two grids handle clicks the
                // same way.
                val circleBean = adapter.getItem(position) as CircleBean
                Log.e("http","click:$position,circleKey:${circleBean.circleKey}")
                SocialCircleActivity.start(requireContext(), circleBean.circleKey)
            }

        })
        officialAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val circleBean = adapter.getItem(position) as CircleBean
                Log.e("http","click:$position,circleKey:${circleBean.circleKey}")
                SocialCircleActivity.start(requireContext(), circleBean.circleKey)
            }

        })
        famousAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val circleBean = adapter.getItem(position) as CircleBean
                Log.e("http","click:$position,circleKey:${circleBean.circleKey}")
                SocialCircleActivity.start(requireContext(), circleBean.circleKey)
            }

        })
    }

    override fun observeData() {
        // The fragment's view is the lifecycle owner here, so delivery follows this fragment's
        // view lifecycle.
        viewModel.circleHomePageLiveData.observe(viewLifecycleOwner, Observer {
            // Loading is dismissed on both success and failure, which pairs it with the
            // showLoading that precedes every request.
            dismissLoading()
            if (it.isSuccess) {
                val response = it.data as GetCircleHomePageResponse
                // All three lists are replaced from one response, so a keyword search also
                // replaces the user's own and official lists.
                mineAdapter.setList(response.myCircle)
                officialAdapter.setList(response.officialCircle)
                famousAdapter.setList(response.hotCircle)
                mineAdapter.notifyDataSetChanged()
                officialAdapter.notifyDataSetChanged()
                famousAdapter.notifyDataSetChanged()
                // Each empty-state label shows when its list is null or empty. For example, an
                // empty myCircle shows tv_mine_circle_empty, while the other two labels follow
                // their own lists.
                requireView().findViewById<TextView>(R.id.tv_mine_circle_empty).visibility =  if (response.myCircle == null || response.myCircle.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_mine_official_empty).visibility =  if (response.officialCircle == null || response.officialCircle.isEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_mine_famous_empty).visibility =  if (response.hotCircle == null || response.hotCircle.isEmpty()) View.VISIBLE else View.GONE
            } else {
                // On failure the adapters keep their previous contents, and only a toast with the
                // error message appears.
                PromptHelper.showToast(it.errorMsg)
            }
        })
    }

    override fun initData() {
        showLoading()
        // initListeners calls requireView, so it needs the fragment's view to exist.
        // setOnEditorActionListener replaces any earlier listener instead of adding a second one.
        initListeners()
        viewModel.getGetCircleHomePage("")
    }

    /**
     * When this flag is true, each onResume reloads the home page with no search key, which
     * replaces any keyword results on screen.
     */
    private var shouldRefresh = false
    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            Log.e("http","CircleCircleFragment onResume")
            showLoading()
            viewModel.getGetCircleHomePage("")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
