package me.gkd.xs.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds Retrofit services; a subclass adds its interceptors and converters in the two hooks.
 */
abstract class BaseNetworkApi {

    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {
        val client = configureOkHttp(OkHttpClient.Builder()).build()
        return configureRetrofit(Retrofit.Builder().baseUrl(baseUrl).client(client))
            .build()
            .create(serviceClass)
    }

    abstract fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder
}
