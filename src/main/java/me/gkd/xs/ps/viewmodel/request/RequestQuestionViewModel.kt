/*
 * Submits the consult information held in consultInfoBean and posts success or failure to
 * submitResult.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse

class RequestQuestionViewModel : BaseViewModel() {

    private val _submitResult = MutableLiveData<UpdateUiState<String>>()
    val submitResult = _submitResult

    /**
     * Must be assigned before submitConsultInfo is called; reading an unset lateinit property
     * throws.
     */
    lateinit var consultInfoBean: GetConsultHomeResponse.ConsultInfoBean

    fun submitConsultInfo() {
        request({
            getApiService().submitConsultInfo(consultInfoBean)
        }, {
            // Success always posts true with an empty string, whatever the response contains.
            _submitResult.value = UpdateUiState(true, "")
        }, {
            Log.e("http", "请求失败：${it.errorMsg}")
            _submitResult.value = UpdateUiState(false, "", it.errorMsg)
        })
    }

}
