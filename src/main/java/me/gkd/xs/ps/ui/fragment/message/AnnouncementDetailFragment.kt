/*
 * Shows an announcement's title and creation date, and loads its urlAddress into an AgentWeb page
 * placed inside the web_view container. initView reads the announcement from the "data" argument,
 * then builds the web page, then fills the header. The fragment's pause, resume and view-destroy
 * callbacks are forwarded to the web page's lifecycle.
 */
package me.gkd.xs.ps.ui.fragment.message

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.just.agentweb.AgentWeb
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseFragment
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel

class AnnouncementDetailFragment : BaseFragment<BaseViewModel>() {

    companion object {
        fun newInstance(data: GetAnnouncementListResponse): AnnouncementDetailFragment {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = AnnouncementDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_announcement_detail

    private val viewModel:RequestHomeViewModel by viewModels()

    private var agentWeb: AgentWeb?=null

    private var announcement= GetAnnouncementListResponse()

    override fun initView(savedInstanceState: Bundle?) {
        // Throws if the fragment was created without a "data" argument, so instances should come
        // from newInstance.
        announcement= arguments?.getParcelable<GetAnnouncementListResponse>("data")!!
        initWebView()
        showHeader()
    }

    fun showHeader(){
        val tvTitle=requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text=announcement.materialName
        val tvCreateDate=requireView().findViewById<TextView>(R.id.tv_create_time)
        tvCreateDate.text=announcement.createdDate
    }
    fun initWebView(){
        // The two -1 values are MATCH_PARENT, so the page fills the container in both dimensions.
        // The URL is requested in go() as part of building the page.
        agentWeb= AgentWeb.with(this)
            .setAgentWebParent(requireView().findViewById<LinearLayout>(R.id.web_view), LinearLayout.LayoutParams(-1,-1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(announcement.urlAddress)

        // The web cache is cleared each time the view is built, right after the load is started.
        agentWeb!!.clearWebCache()
        agentWeb?.agentWebSettings?.webSettings?.builtInZoomControls = true
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        agentWeb?.agentWebSettings?.webSettings?.displayZoomControls = false
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        agentWeb?.webLifeCycle?.onDestroy()
        // Nulling the reference makes the safe calls in onPause and onResume no-ops once the view
        // is gone.
        agentWeb = null
        super.onDestroyView()
    }
}
