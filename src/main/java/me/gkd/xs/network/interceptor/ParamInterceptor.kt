package me.gkd.xs.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hook for parameters common to every request. The server needs none beyond the headers
 * AuthInterceptor sets, so requests pass unchanged.
 */
class ParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
