/*
 * Submits the family consultation form through the request helper and publishes the outcome on
 * result for observers. The second lambda posts a success state with empty data, and the third
 * posts a failure state carrying errorMsg and logs it.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.body.ConsultFamilyResponse
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse
import me.gkd.xs.util.LogUtil

class RequestFamilyViewModel : BaseViewModel() {
    private val familyState = MutableLiveData<Any>()

    var loginBean = LoginResponse.LoginResponseBean()

    /**
     * Must be assigned before submitBasicInfo runs, because reading an uninitialized lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var consultFamilyResponse: ConsultFamilyResponse
    lateinit var basicInfoBean: GetConsultHomeResponse.BasicInfoBean
    val result = MutableLiveData<UpdateUiState<String>>()

    fun submitBasicInfo() {
        // With an empty appointmentID nothing is sent and result stays unchanged, so observers
        // receive no state at all.
        if (consultFamilyResponse.appointmentID.isEmpty()) {
            return
        }
        LogUtil.log("consultFamilyResponse $consultFamilyResponse")
        request({
            getApiService().submitBasicInfo(consultFamilyResponse)
        }, {
            result.value = UpdateUiState(isSuccess = true, data = "")
        }, {
            val updateUiState = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
            Log.e("http", "请求失败：${it.errorMsg}")
            result.value = updateUiState
        })
    }
}
