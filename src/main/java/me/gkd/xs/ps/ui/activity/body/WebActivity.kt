/*
 * Shows either a web address or a raw HTML string inside an AgentWeb view, with the address, title
 * and mode passed as intent extras by start. initView styles the status bar and toolbar, then
 * builds AgentWeb. Type 4 treats the webUrl extra as HTML markup; every other type loads it as a
 * URL. The toolbar's back action walks web history or finishes the screen, and onDestroy passes
 * the end of life on to AgentWeb.
 */
package me.gkd.xs.ps.ui.activity.body

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.ui.activity.home.HotLineActivity

class WebActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * The extra keys here must match the getters below. The empty default title makes initView
         * choose a fallback title.
         */
        fun start(context: Context, url: String, title: String = "", type: Int = 0) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("webUrl", url)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * Requires the title extra to be present; start always puts one.
         */
        fun getTitle2(intent: Intent) = intent.getStringExtra("title")!!
        fun getType(intent: Intent) = intent.getIntExtra("type", 0)
        /**
         * The string template turns a missing extra into the text "null" instead of a null value.
         */
        fun getUrl(intent: Intent) = "${intent.getStringExtra("webUrl")}"

    }

    /**
     * Set in initView. While it is null, the toolbar back action does nothing.
     */
    private var agentWeb: AgentWeb? = null
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null

    private fun bindClickListeners() {
        // 咨询
        findViewById<TextView>(R.id.tv_hotline).setOnClickListener {
            HotLineActivity.Launcher.start(this)
        }
        // 预约
        findViewById<TextView>(R.id.tv_order).setOnClickListener {
            val user = AppCache.getUser()
            // Only openConsult equal to 1 opens the screen; with no cached user, the coming-soon
            // toast is shown.
            val open = user?.openConsult == 1
            if (open) {
                ConsultEvaluationActivity.start(this)
            } else {
                Toast.makeText(this, getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
            }


        }
        // 提交测评
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            AutonomousReportActivity.start(this)
        }
    }

    override fun onDestroy() {
        // Lets AgentWeb release its WebView before the activity is torn down.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("ResourceAsColor")
    override fun initView(savedInstanceState: Bundle?) {
        // The button row stays hidden, but bindClickListeners still wires up its buttons.
        findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
        ImmersionBar.with(this)
            .statusBarColorTransform(R.color.transparent)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // Example: an empty title with type 0 shows test_report. An empty title with type 2 stays
        // empty. A title "X" shows "X" whatever the type.
        val title = if (getTitle2(intent).isEmpty()) {
            if (getType(intent) != 2) getString(R.string.test_report) else getTitle2(intent)
        } else {
            getTitle2(intent)
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, title) {
            if (agentWeb != null) {
                // HTML loaded from a string has no page history, so back closes the screen
                // directly.
                if (getType(intent) == 4) {
                    finish()
                } else {
                    // For URLs, back steps through web history first and only finishes when no
                    // earlier page remains.
                    if (agentWeb?.webCreator?.webView!!.canGoBack()) {
                        agentWeb?.webCreator?.webView!!.goBack();
                    } else {
                        finish()
                    }
                }
            }
        }
        toolbar.background = toolbar.resources.getDrawable(R.color.white)
        // go must be called on this prepared builder to obtain the AgentWeb.
        preAgentWeb =
            AgentWeb.with(this)
                .setAgentWebParent(
                    findViewById<LinearLayout>(R.id.webcontent),
                    LinearLayout.LayoutParams(-1, -1)
                )//传入AgentWeb的父控件。
                .useDefaultIndicator()//使用默认进度条
                .createAgentWeb()
                .ready()
        Log.e("wan", getUrl(intent))
        if (getType(intent) == 4) {
            // Creates the view without loading a page. The next line then loads the extra as HTML
            // with no base URL.
            agentWeb = preAgentWeb?.go("")
            agentWeb!!.webCreator.webView.loadDataWithBaseURL(null, getUrl(intent), "text/html", "utf-8", null);
            // 页面适配手机屏幕
            val webSettings = agentWeb?.webCreator?.webView?.settings!!
            // These settings fit the page to the screen width in one column, with zoom turned off.
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webSettings.setSupportZoom(false);
            webSettings.builtInZoomControls = false;                // 不显示webview缩放按钮
        } else {
            // URL mode only widens the viewport and enables overview mode.
            agentWeb = preAgentWeb?.go(getUrl(intent))
            agentWeb?.webCreator?.webView?.settings?.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
            }
        }
        // Runs last, after the layout is inflated and AgentWeb is ready.
        bindClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }
}
