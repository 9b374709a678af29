/*
 * Sends user updates through three calls: a multipart upload and two profile updates. Callers fill
 * requestBuilder or userTemp before calling postSauthorData or updateUser, while updateUserSingle
 * takes its body as an argument. The upload reports through resultState, and both profile updates
 * post to the shared updateState, so an observer cannot tell which of the two produced a value.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log

import androidx.lifecycle.MutableLiveData

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.state.ResultState

import okhttp3.MultipartBody

class SauthorizationViewModel : BaseViewModel() {

    val resultState = MutableLiveData<ResultState<String>>()
    val updateState = MutableLiveData<UpdateUiState<String>>()

    /**
     * build() does not clear the builder, so parts stay in it after postSauthorData; OkHttp's
     * build() throws if no part was added.
     */
    var requestBuilder: MultipartBody.Builder = MultipartBody.Builder()
    /**
     * A single fixed instance whose fields callers set before updateUser sends it.
     */
    val userTemp: LoginResponse.LoginResponseBeanTemp = LoginResponse.LoginResponseBeanTemp()

    fun postSauthorData() {
        request(
            block = {
                val requestBody: MultipartBody = requestBuilder.build()
                getApiService().updateUserPortrait(requestBody)
            },
            resultState = resultState
        )
    }

    /**
     * A failure posts false, empty data and the error message; a success wraps the returned string
     * as true.
     */
    fun updateUser() {
        request(
            block = {
                getApiService().updateUserProfile(userTemp)
            },
            onError = {
                val update: UpdateUiState<String> = UpdateUiState(
                    false,
                    "",
                    it.errorMsg
                )
                Log.e("http", "请求失败：${it.errorMsg}")
                updateState.value = update
            },
            onSuccess = {
                val update: UpdateUiState<String> = UpdateUiState(true, it)
                updateState.value = update
            }
        )
    }
    /**
     * Reports in the same way as updateUser, but sends the caller's body instead of userTemp.
     */
    fun updateUserSingle(request:LoginResponse.LoginResponseBeanRequest) {
        request(
            block = {
                getApiService().updateUser(request)
            },
            onError = {
                val update: UpdateUiState<String> = UpdateUiState(
                    false,
                    "",
                    it.errorMsg
                )
                Log.e("http", "请求失败：${it.errorMsg}")
                updateState.value = update
            },
            onSuccess = {
                val update: UpdateUiState<String> = UpdateUiState(true, it)
                updateState.value = update
            }
        )
    }
}
