/*
 * Adds fixed client headers and the cached user's token to every outgoing request before passing
 * it down the chain.
 */
package me.gkd.xs.ps.app.network

import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.util.AppCache
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Token验证拦截器
 *
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取原始请求
        val original: Request = chain.request()
        val builder: Request.Builder = original.newBuilder()
        //头部增加
        builder.addHeader("Content-Type", "application/json;charset=utf-8")
        builder.build()
        builder.addHeader("Module", "APP")
        builder.build()
        builder.addHeader("Basic", DataUtils.encode("20220217010101"))
        builder.build()
        // With no logged-in user or token, the header is still sent, with an empty value.
        builder.addHeader("Authorization", AppCache.user?.token ?: "")
        builder.build()
        builder.addHeader("Language","zh-CN")
        builder.build()
        // The separate token header is added only when a token exists.
        if (AppCache.user?.token != null){
            builder.addHeader("token", AppCache.user?.token)
            builder.build()
        }
        return chain.proceed(builder.build())
    }
}
