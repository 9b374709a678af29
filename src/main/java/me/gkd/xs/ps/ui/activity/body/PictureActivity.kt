/*
 * Shows a web page in an embedded AgentWeb view. The page address arrives as an Intent extra,
 * which start writes and getWebUrl reads back. initView builds the browser, loads the page, scales
 * it to the screen and makes the toolbar step back through page history. onDestroy releases the
 * web view, and a button opens ConsultEvaluationActivity.
 */
package me.gkd.xs.ps.ui.activity.body

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.just.agentweb.AgentWeb
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.setupToolbar

class PictureActivity : BaseActivity<BaseViewModel>() {

    /**
     * Null until initView has loaded the page, and every use goes through a safe call, so a
     * toolbar tap before then does nothing.
     */
    private var agentWeb: AgentWeb? = null
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null


    fun initOrderClick() {
        findViewById<TextView>(R.id.tv_to_order).setOnClickListener {
            ConsultEvaluationActivity.start(this@PictureActivity)
        }
    }


    override fun onDestroy() {
        if (agentWeb?.webLifeCycle != null)
            // Releases the web view before the activity's own teardown runs.
            agentWeb?.webLifeCycle!!.onDestroy()


        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView(savedInstanceState: Bundle?) {

        val mBtnPick = findViewById<Toolbar>(R.id.toolbar)
        // Back in the toolbar walks the page history first and closes the activity only when no
        // earlier page is left.
        setupToolbar(mBtnPick) {
            agentWeb?.let {
                if (it.webCreator.webView.canGoBack())
                    it.webCreator.webView.goBack()
                else finish()
            }
        }
        mBtnPick.background = mBtnPick.resources.getDrawable(R.color.white)
        preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById(R.id.webcontent),
                LinearLayout.LayoutParams(-1, -1)
            )
            .useDefaultIndicator()
            .createAgentWeb().ready()
        Log.e("wan",getWebUrl(intent))
        // go() loads the address and returns the AgentWeb built by ready(); when the extra is
        // absent, the address here is the text "null".
        agentWeb = preAgentWeb?.go(getWebUrl(intent))
        val mWebSettings: WebSettings? = agentWeb?.webCreator?.webView?.settings
        mWebSettings?.useWideViewPort = true// 将图片调整到适合WebView的大小
        mWebSettings?.loadWithOverviewMode = true// 缩放至屏幕的大小

        initOrderClick()

    }

    override fun getLayoutId(): Int = R.layout.activity_picture

    companion object {
        private const val WEB_STRING = "webUrl"

        fun start(context: Context, url: String) {
            val intent = Intent(context, PictureActivity::class.java)
            intent.putExtra(WEB_STRING, url)
            context.startActivity(intent)
        }

        fun getWebUrl(intent: Intent): String {
            return intent.getStringExtra(WEB_STRING).toString()
        }
    }
}
