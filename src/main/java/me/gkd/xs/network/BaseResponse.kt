package me.gkd.xs.network

/**
 * The envelope every endpoint replies with.
 */
abstract class BaseResponse<T> {
    abstract fun isSucces(): Boolean
    abstract fun getResponseCode(): Int
    abstract fun getResponseMsg(): String
    abstract fun getResponseData(): T
    abstract fun getResponseCounts(): Int
}
