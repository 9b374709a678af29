package me.gkd.xs.network.interceptor.logging

import me.gkd.xs.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL with the reply's status code.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        LogUtil.log("${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
