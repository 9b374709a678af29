/*
 * Builds the API service once, on first use, for the xs.api.url system property or the default
 * URL.
 */
package me.gkd.xs.ps.app.network

import kotlin.LazyThreadSafetyMode

private val apiService = lazy(LazyThreadSafetyMode.SYNCHRONIZED){
    NetworkApi.INSTANCE.createService(AppApiService::class.java, System.getProperty("xs.api.url", "https://service.example:8019"))
}

fun getApiService() = apiService.value
