package me.gkd.xs.ext

import me.gkd.xs.network.AppException
import me.gkd.xs.state.ResultState

/**
 * Hands a [ResultState] to [onSuccess] or, when one is given, to [onError].
 */
fun <T> parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Success -> onSuccess(resultState.data)
        is ResultState.Error -> onError?.invoke(resultState.error)
    }
}
