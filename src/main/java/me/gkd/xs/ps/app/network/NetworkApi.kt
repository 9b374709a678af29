/*
 * Supplies the OkHttp and Retrofit settings for the app's network client: a disk cache, direct
 * connections, retries, four interceptors, timeouts and a Gson converter. INSTANCE is created
 * once, on first access, under a lock.
 */
package me.gkd.xs.ps.app.network

import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import me.gkd.xs.base.appContext
import me.gkd.xs.network.BaseNetworkApi
import me.gkd.xs.network.interceptor.ParamInterceptor
import me.gkd.xs.network.interceptor.logging.LogInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.hjq.gson.factory.GsonFactory

class NetworkApi : BaseNetworkApi() {
    companion object {
        val INSTANCE: NetworkApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkApi()
        }
    }

    private val cookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(appContext)
        )
    }

    override fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val cacheFile = File(appContext.cacheDir, "psNet_cache")
        // The size is in bytes: 1024 * 1024 * 10 = 10,485,760, computed as a Long because the last
        // factor is converted first.
        val cache = Cache(cacheFile, 1024 * 1024 * 10.toLong()) //10Mb
        builder.cache(cache)
        // NO_PROXY makes connections go direct and ignores any system proxy.
        builder.proxy(Proxy.NO_PROXY)
        builder.retryOnConnectionFailure(true)
        // Application interceptors run in the order added. AuthInterceptor sets headers first,
        // then LoginExpiredInterceptor replaces Authorization, then ParamInterceptor and
        // LogInterceptor see the resulting request.
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(LoginExpiredInterceptor(appContext))
        builder.addInterceptor(ParamInterceptor())
        builder.addInterceptor(LogInterceptor())
        val timeout = 30L
        val readTimeout = 15L
        val writeTimeout = 15L
        // Connecting may take up to 30 seconds, and each read and write may wait 15.
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        return builder
    }

    override fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
        builder.addConverterFactory(GsonConverterFactory.create(GsonFactory.getSingletonGson()))
        return builder
    }
}
