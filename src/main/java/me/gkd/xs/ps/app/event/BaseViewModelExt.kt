package me.gkd.xs.ps.app.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.AppException
import me.gkd.xs.ps.data.model.bean.ApiResponse
import me.gkd.xs.state.ResultState

/**
 * Runs [requestBlock] in the view model's scope and hands the whole response, whatever its code,
 * to [successBlock]; a failure before any reply (no connection, unreadable body) goes to
 * [errorBlock] with code -1.
 */
fun <T> BaseViewModel.launchRequest(
    requestBlock: suspend () -> ApiResponse<T>,
    successBlock: (ApiResponse<T>) -> Unit,
    errorBlock: (AppException) -> Unit = {}
) = viewModelScope.launch {
    val response = try {
        requestBlock()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        errorBlock(AppException(-1, e.message ?: e.toString()))
        return@launch
    }
    successBlock(response)
}

/**
 * Like [launchRequest], but only a response with code 0 counts as success: [onSuccess] gets its
 * data, any other code goes to [onError] with the server's code and message.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> ApiResponse<T>,
    onSuccess: (T) -> Unit,
    onError: (AppException) -> Unit = {}
) = launchRequest(block, {
    if (it.isSucces()) onSuccess(it.getResponseData()) else onError(AppException(it.getResponseCode(), it.getResponseMsg()))
}, onError)

/**
 * [request] whose outcome is posted to [resultState].
 */
fun <T> BaseViewModel.request(block: suspend () -> ApiResponse<T>, resultState: MutableLiveData<ResultState<T>>) =
    request(block, { resultState.value = ResultState.Success(it) }, { resultState.value = ResultState.Error(it) })
