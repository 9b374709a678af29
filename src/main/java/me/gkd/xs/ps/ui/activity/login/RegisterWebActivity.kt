/*
 * Shows a web page inside the app, for registration or certification, through AgentWeb. The page
 * talks back through an `H5JsBridge` registered under the JavaScript name "android". `onLogin`
 * from the page calls `RequestUserViewModel.userLogin`, and `observeData` handles the result: it
 * saves the user and opens the main screen, or opens the activation screen. File inputs on the
 * page open an image picker. The picked file returns to the page through `filePathCallbackNew` in
 * `onActivityResult`.
 */
package me.gkd.xs.ps.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.luck.picture.lib.PictureSelector
import java.io.File
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.UrlConstants
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.appViewModel
import me.gkd.xs.ps.app.base.BaseActivity
import me.gkd.xs.ps.app.ext.PictureEngine
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.H5JsBridge
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.ui.activity.MainActivity
import me.gkd.xs.ps.viewmodel.request.RequestUserViewModel

class RegisterWebActivity : BaseActivity<BaseViewModel>() {

    companion object {
        // 配置g启动信息，只可以字符串传递，例如传递json数据
        fun start(context: Context, webUrl: String,title:String) {
            val intent = Intent(context, RegisterWebActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * The title must be present or the `!!` throws. A missing URL does not throw: `toString()`
         * on null gives the text "null".
         */
        fun getTitleFromIntent(intent: Intent) = intent.getStringExtra("title")!!

        fun getWebUrlFromIntent(intent: Intent) = intent.getStringExtra("webUrl").toString()


    }

    private val viewModel by viewModels<RequestUserViewModel> ()

    private var mAgentWeb: AgentWeb? = null
    /**
     * Set only when the page opens a file chooser; `onActivityResult` then answers it.
     */
    private lateinit var filePathCallbackNew: ValueCallback<Array<Uri>>

    private var preAgentWeb: AgentWeb.PreAgentWeb? = null

    override fun getLayoutId() = R.layout.activity_register_web

    /**
     * The `webChromeClient` property is set at construction, before `initView` runs, so the
     * builder below gets a ready object.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        //标题
        findViewById<TextView>(R.id.tv_re_title).text = getTitleFromIntent(intent)
        if (getTitleFromIntent(intent) == getString(R.string.skill_certification)){
        }

        val agentBuilder = AgentWeb.with(this)//
            .setAgentWebParent(findViewById(R.id.webcontent) as LinearLayout, LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
        // `ready()` builds the web view but loads nothing. The page only loads when `go` is called
        // with the intent's URL, which also gives `mAgentWeb` its value.
        preAgentWeb = agentBuilder.useDefaultIndicator()
            .setWebChromeClient(webChromeClient)//设置WebChromeClient对象
            .createAgentWeb()
            .ready()
        AgentWebConfig.removeAllCookies()
        AgentWebConfig.clearDiskCache(this)
        mAgentWeb?.clearWebCache()
        reloadWeb()//清楚缓存和cookie
        mAgentWeb = preAgentWeb?.go(getWebUrlFromIntent(intent))


        //注册一个js供我们的web页面调用,这个JsInterface就是提供给H5的接口
        //前面那个参数是js的自定义名字
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("android",H5JsBridge(mAgentWeb,this, object :H5JsBridge.LoginCallback{
            override fun onBack(back: String) {
                // The web page sends the same callback for every screen. Only the certification
                // title routes the result to `handleRegisterResult`; any other title simply
                // closes.
                if (findViewById<TextView>(R.id.tv_re_title).text == getString(R.string.skill_certification)){
                    handleRegisterResult(back)
                }else{
                    finish()
                }
            }
            // For either title, a `back` value of "back" closes the screen. Any other value
            // submits the account and password for login.
            override fun onLogin(account: String, pwd: String, back: String) {
                if (findViewById<TextView>(R.id.tv_re_title).text == "注册"){
                    if (back == "back") {
                        finish()
                        return
                    } else {
                        submitRegister(account, pwd)
                    }
                }else{
                    if (back=="back"){
                        finish()
                        return
                    }else{
                        submitRegister(account, pwd)
                    }
                }
            }
        }))

        bindRefreshClick()
    }

    private val webChromeClient = object : WebChromeClient() {
            @SuppressLint("MissingSuperCall")
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is kept until the picker returns, because the WebView waits for
                // exactly one answer.
                this@RegisterWebActivity.filePathCallbackNew = filePathCallback!!
                openImagePicker()
                // Returning true tells the WebView the chooser is handled here.
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

            }

        }

    /**
     * The main screen opens whatever the result is; only "success" adds a toast first.
     */
    private fun handleRegisterResult(result: String) {
        if (result == "success") {
            showToast(this,"认证成功")
        }
        MainActivity.Navigator.start(this)
        finish()
    }



    /**
     * The request code 188 must match the check in `onActivityResult`. `maxSelectNum(1)` keeps the
     * result to a single image.
     */
    private fun openImagePicker() {
            PictureSelector.create(this)
            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
            .isCamera(true)
            .maxSelectNum(1)
            .imageEngine(PictureEngine.createEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("http", "requestCode:${requestCode};resultCode:${resultCode};")
        // Every path below gives the waiting file callback a value. A picked file comes back as a
        // file URI; a cancel, another request code or missing data comes back as `Uri.EMPTY`.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            if(data!=null && resultCode == Activity.RESULT_OK) {
                // Takes the first entry, since the picker allows only one.
                val localMedia = PictureSelector.obtainMultipleResult(data).get(0)
                filePathCallbackNew.onReceiveValue(arrayOf(Uri.fromFile(File(localMedia.realPath))))
            }
            if(data==null){
                filePathCallbackNew.onReceiveValue(arrayOf(Uri.EMPTY))
            }
        }else{
            filePathCallbackNew.onReceiveValue(arrayOf(Uri.EMPTY))
        }
    }

    override fun onDestroy() {
        // The web view is torn down before the activity's own teardown.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    private fun submitRegister(phone: String, password: String) {
        // A blank account or password closes the screen instead of sending a request.
        if (phone.trim().isEmpty() || password.trim().isEmpty()) {
            finish()
            return
        }
        viewModel.userLogin(phone, password,"2")
    }


    private fun bindRefreshClick(){
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                reloadWeb()
            }
        })
    }


    //清楚缓存和cookie和重新加载
    fun reloadWeb() {
        //重新加载 url
        mAgentWeb?.let {
            it.webCreator.webView.url
            // Stops any load in progress and clears cookies and disk cache before loading again.
            it.urlLoader.stopLoading()
            AgentWebConfig.removeAllCookies()
            AgentWebConfig.clearDiskCache(this)
            it.urlLoader.loadUrl(UrlConstants.SESSION_KEY)
            it.webCreator.webView.reload()

        }
    }

    /**
     * The loading dialog is dismissed on every result, success or failure.
     */
    override fun observeData() {
        viewModel.loginResult.observe(this, Observer { resultState ->
            dismissLoading()
            if (resultState.isSuccess) {
                // `resultState.data` must not be null on success; it is decoded by `DataUtils`
                // before being parsed as `LoginResponseBean`.
                val dataString = DataUtils.decode(resultState.data!!)
                Log.e("http", "登录成功："+dataString)
                val loginResult = Gson().fromJson<LoginResponse.LoginResponseBean>(dataString, LoginResponse.LoginResponseBean::class.java)
                //登陆成功保存用户信息
                if (loginResult.userActive != "2") {
                    // Any `userActive` other than "2" goes to the activation screen with the
                    // decoded JSON, and the user is marked logged out.
                    ActivateInfoActivity.start(this,dataString)
                    AppCache.setLoggedIn(false)
                } else {
                    // On an active account, the user is saved, marked logged in and published to
                    // `appViewModel.userInfo` so observers refresh.
                    MainActivity.Navigator.start(this)
                    //保存数据
                    AppCache.saveUser(loginResult)
                    AppCache.setLoggedIn(true)
                    //发送事件通知更新用户信息
                    appViewModel.userInfo.value = loginResult
                }

            } else {
                // On failure, the server's message is shown and the logged-in flag is cleared.
                showToast(this,resultState.errorMsg)
                AppCache.setLoggedIn(false)
            }
        })
    }

}
