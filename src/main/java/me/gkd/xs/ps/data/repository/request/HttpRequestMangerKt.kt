/*
 * Exposes one HttpRequestManger, created lazily under a lock on first access.
 */
@file:JvmName("HttpRequestMangerKt")

package me.gkd.xs.ps.data.repository.request

val HttpRequestCoroutine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    HttpRequestManger()
}
