package me.gkd.xs.state

import me.gkd.xs.network.AppException

/**
 * The outcome of a request, posted to a LiveData: the data on success, the error otherwise.
 */
sealed class ResultState<out T> {
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()
}
