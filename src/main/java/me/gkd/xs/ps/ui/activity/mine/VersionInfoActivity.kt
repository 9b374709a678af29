/*
 * Shows the installed version name and lets the user check for a newer version. Tapping the
 * version row shows loading and asks RequestHomeViewModel for the latest version. The observer
 * then dismisses loading and compares the returned setValue with the installed name. A mismatch
 * calls processUpdate, which configures DownloadManager with UpdateStatusHandler as button
 * listener. It then either opens a browser for non-apk links or downloads in-app; a match shows an
 * "already latest" popup.
 */
package me.gkd.xs.ps.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.azhon.appupdate.utils.ApkUtil
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ext.parseState
import me.gkd.xs.ps.R
import me.gkd.xs.base.appContext
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.ps.viewmodel.request.RequestHomeViewModel
import me.gkd.xs.util.LogUtil

/**
 * 版本信息页面
 */
@SuppressLint("SetTextI18n")
class VersionInfoActivity : BaseActivity<BaseViewModel>() {

    private val viewModel by viewModels<RequestHomeViewModel>()

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, VersionInfoActivity::class.java))
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_version_info

    /**
     * Returns the same lazily created instance as viewModel, so the request and the observer share
     * one versionResult.
     */
    private val requestHomeViewModel: RequestHomeViewModel
        get() = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.white)
            statusBarDarkFont(true)
        }.init()
        //获取当前版本号
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The "V" prefix here matches the one stripped from setValue before comparing.
        tvVersion.text = "V${AppCache.getVersionName(this)}"
        initClickListeners()
    }

    override fun observeData() {

        requestHomeViewModel.versionResult.observe(this) { response ->
            //请求完成
            dismissLoading()
            parseState(response, { data ->
                Log.e("http", "versionData ${AppCache.getVersionName(this)}")
                Log.e(
                    "http",
                    "CacheUtil.getVersion(this@VersionInfoActivity)${
                        AppCache.getVersionCode(
                            this
                        )
                    }"
                )
                // An exact string comparison after removing uppercase "V": "V1.2.0" equals
                // installed "1.2.0", but any difference, even an older server version, starts an
                // update.
                if (data.setValue.replace("V", "") != AppCache.getVersionName(this)) {
                    LogUtil.log("versionData $data")
                    processUpdate(data)
                } else {
                    val pop = XPopup.Builder(this@VersionInfoActivity)
                    pop.asConfirm(
                        "",
                        "已经是最新版本",
                        "", getString(R.string.sure),
                        {

                        }, {

                        }, true
                    ).show()
                }
            })
        }
    }

    private fun initClickListeners() {

        findViewById<ConstraintLayout>(R.id.cl_version).setOnClickListener {
            showLoading()
            viewModel.requestVersion()
        }

        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener {
            finish()
        }

    }

    /**
     * Assigned only in processUpdate, right before download() uses it.
     */
    private lateinit var downloadManager: DownloadManager
    fun processUpdate(data: VersionBean) {
        // An empty link does nothing: no popup and no download.
        if (data.downloadIink.isNotEmpty()) {

            // Clears the app-private files directory only when the installed version is exactly
            // 1.0.8 or 1.0.9.
            if (AppCache.getVersionName(this@VersionInfoActivity) == "1.0.8" || AppCache.getVersionName(this@VersionInfoActivity) == "1.0.9") {
                FileUtil.deleteContents(filesDir)
            }

            if (AppCache.user != null && AppCache.user!!.updateControl == 0) {
                AppCache.versionFlag = true
            }
            val updateConfig = UpdateConfiguration()
            // Forced when no user is cached or updateControl is not 0, which is the opposite of
            // the versionFlag condition above.
            updateConfig.setForcedUpgrade(AppCache.user == null || AppCache.user!!.updateControl != 0)
            updateConfig.setButtonClickListener(UpdateStatusHandler)
            //设置更新
            downloadManager =
                DownloadManager.getInstance(this@VersionInfoActivity).setConfiguration(updateConfig)
                    .setApkUrl(data.downloadIink)
                    .setApkName(getString(R.string.app_name) + ".apk")
                    .setApkVersionCode(ApkUtil.getVersionCode(appContext) + 1)
                    .setApkDescription("1.修复已知问题。")
                    .setApkVersionName(data.setValue.replace("V", ""))
                    .setSmallIcon(R.mipmap.ic_launcher)
            // Checks the text after the last dot: "…/app.apk" downloads in-app, while
            // "…/page.html" or "…/app.apk?x=1" ("apk?x=1") go to the browser.
            if (data.downloadIink.split(".").last() != "apk") {
                //需要跳转浏览器下载
                val pop = XPopup.Builder(this@VersionInfoActivity)
                // Back and outside taps close the popup only for a cached user with updateControl
                // 0.
                pop.dismissOnBackPressed(AppCache.user != null && AppCache.user!!.updateControl == 0)
                pop.dismissOnTouchOutside(AppCache.user != null && AppCache.user!!.updateControl == 0)
                pop.asConfirm(
                    "",
                    "有新的版本" + "V${data.setValue.replace("V", "").replace("v", "")},请前往浏览器下载更新",
                    "", getString(R.string.sure),
                    {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(data.downloadIink)
                        startActivity(intent)

                    }, {}, true
                ).show()
            } else {
                // Uses the configuration, URL and names set just above.
                downloadManager.download()
            }

        }
    }

}
