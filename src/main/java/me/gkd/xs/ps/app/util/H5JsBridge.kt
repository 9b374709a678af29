/*
 * Exposes two methods to page JavaScript in a WebView. One receives user data from the page and
 * passes a phone number and a derived password to the LoginCallback; the other returns the cached
 * user to the page as JSON. @JavascriptInterface methods run on a WebView background thread, not
 * the main thread.
 */
package me.gkd.xs.ps.app.util

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.mine.ToWebUserInfo
import me.gkd.xs.ps.data.model.bean.mine.WebUserData

class H5JsBridge(agent: AgentWeb?, activity: Activity, private val callback: LoginCallback?) {

    // Define an interface for callback
    interface LoginCallback {
        fun onLogin(phone: String, psw: String,backText:String)
        fun onBack(backText:String)
    }

    @JavascriptInterface
    fun getUserData(data:String){
        Log.e("h5web","***************getUserData***********")
        val dt = Gson().fromJson(data,WebUserData::class.java)
        Log.e("h5web","back:\n "+dt.back)

        if (callback != null) {
            // 密码取身份证号后六位
            val pwd = dt.UserInfo.IDCard.let { if (it.isNullOrEmpty()) "" else it.slice(it.length - 6 until it.length) }
            // onLogin is called before onBack, and both receive the page's back text.
            callback.onLogin(dt.UserInfo.phone,pwd,dt.back)
            callback.onBack(dt.back)
        }
    }

    @JavascriptInterface
    fun getUserinfo():String{
        val user = AppCache.getUser()
        // Without a cached user, an empty default bean is sent, so the page still receives a JSON
        // object.
        val userBean = user ?: LoginResponse.LoginResponseBean()
        // Sends the token, the user bean, an empty string and the app's language code.
        return Gson().toJson(ToWebUserInfo(userBean.token,userBean,"",LanguageUtils.getAppContextLanguage().language))
    }
}
