/*
 * Shows a full-screen hotline page with a language-specific banner and lets the user start a phone
 * call to the displayed number. initView wires the back and dial clicks, then sizes and picks the
 * banner. onResume hides the system bars each time the page comes back.
 */
package me.gkd.xs.ps.ui.activity.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import com.blankj.utilcode.util.LanguageUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_hot_line.*
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.base.BaseActivity

class HotLineActivity : BaseActivity<BaseViewModel>() {

    override fun getLayoutId() = R.layout.activity_hot_line

    private fun init() {
        val outMetrics = DisplayMetrics()
        (baseContext.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            outMetrics
        )
        val width = outMetrics.widthPixels
        // Makes the banner as tall as the screen is wide, for example 1080 px on a display 1080
        // pixels wide.
        iv_hotline_top.layoutParams.height = width
        //英文配图为 icon_hotline_topbg_english

        val local = LanguageUtils.getAppContextLanguage()
        // Any language code starting with zh uses the Chinese banner, and every other language
        // gets the English one.
        if ((local.language.startsWith("zh"))) {
            iv_hotline_top.setImageResource(R.mipmap.icon_hotline_topbg)
        } else {
            iv_hotline_top.setImageResource(R.mipmap.icon_hotline_topbg_english)
        }
    }

    fun initClickListeners() {
        iv_hotline_back.setOnClickListener {
            finish()
        }

        tv_hotline.setOnClickListener {
            // ACTION_DIAL only fills the dialer with the trimmed text of tv_hotline, and the user
            // still places the call. The icon below does the same.
            val intent = Intent().setAction(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + tv_hotline.text.toString().trim())
            intent.data = data
            startActivity(intent)
        }

        iv_hotline.setOnClickListener {
            val intent = Intent().setAction(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + tv_hotline.text.toString().trim())
            intent.data = data
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        //   状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()


    }

    override fun initView(savedInstanceState: Bundle?) {
        initClickListeners()
        init()
    }
    object Launcher {
        /**
         * 打开热线页面
        @param context 上下文
         */
        fun start(context: Context?) {
            val intent = Intent(context, HotLineActivity::class.java)
            // A null context throws here because of the non-null assertion.
            context!!.startActivity(intent)
        }

    }
}
