/*
 * Rewrites the Authorization header from the cached user's token and sends the request. It shows a
 * re-login dialog when the response status code equals 1, and returns the response unchanged in
 * every case.
 */
package me.gkd.xs.ps.app.network

import android.content.Context
import androidx.appcompat.app.AlertDialog
import me.gkd.xs.ps.app.util.AppCache
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 处理登录过期的拦截器
 *
 */
class LoginExpiredInterceptor(private val context: Context) : Interceptor {
    // 显示登录状态异常和重新登录对话框的函数
    private fun showLoginExpiredDialog() {
        // Uses the context passed to the constructor; NetworkApi passes the application context.
        val dialog = AlertDialog.Builder(context)
            .setTitle("登录状态异常")
            .setMessage("您的登录身份已过期，请重新登录。")
            .setPositiveButton("重新登录") { _, _ ->
            }
            .setNegativeButton("取消") { _, _ ->
            }
            .create()
        dialog.show()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取原始请求
        val original: Request = chain.request()
        // 获取默认Token
        getDefaultToken()
        // 构建新的请求
        val builder: Request.Builder = original.newBuilder()
        // header() replaces any Authorization value set by earlier interceptors, so this value is
        // the one sent when both run.
        builder.header("Authorization", AppCache.user?.token ?: "")
        val newRequest = builder.build()
        // 发起请求
        val response: Response = chain.proceed(newRequest)
        // 检查响应状态码
        return if (response.code() == 1) {
            showLoginExpiredDialog()
            response
        } else {
            response
        }
    }

    // 默认Token，目前为空
    private fun getDefaultToken(): String {
        return ""
    }
}
