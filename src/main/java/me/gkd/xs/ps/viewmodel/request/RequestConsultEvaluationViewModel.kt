/*
 * Loads the consult home data for the cached user and publishes the outcome as an UpdateUiState.
 * On code 0 the payload is decoded with DataUtils and then parsed by Gson into
 * GetConsultHomeResponse. On a nonzero code, or when the call itself fails, a fresh empty
 * GetConsultHomeResponse is published with the server message or errorMsg. Observers should check
 * the success flag before trusting the bean's contents.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.lunar.DataUtils
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse

class RequestConsultEvaluationViewModel : BaseViewModel() {

    //咨询首页的请求结果
    val consultHomeResult = MutableLiveData<UpdateUiState<GetConsultHomeResponse>>()

    //咨询首页信息的主Bean类
    lateinit var getConsultHomeResponse: GetConsultHomeResponse

    //咨询信息类
    lateinit var consultInfo: GetConsultHomeResponse.ConsultInfoBean

    //基本信息类
    lateinit var basicInfoBean: GetConsultHomeResponse.BasicInfoBean

    //咨询首页
    fun loadConsultHome(){
        // Needs a logged-in user in AppCache, because a null user throws here through the !!
        // operator.
        launchRequest({
            getApiService().getConsultHome(
                GetConsultHomeResponse.GetConsultHomeResponse(AppCache.instance.user!!.userID)
            )
        },{
            //请求成功
            val isSuccess = it.code == 0
            // Only code 0 counts as success, and in that case data must be non-null or the !!
            // throws.
            val consultHomeBean = if (it.code == 0) {
                //成功返回数据
                Gson().fromJson(
                    DataUtils.decode(it.data!!),
                    GetConsultHomeResponse::class.java
                )
            } else {
                //异常返回为空
                GetConsultHomeResponse()
            }

            //发布数据状态
            consultHomeResult.value = UpdateUiState(
                isSuccess,
                consultHomeBean,
                it.message
            )
        },{
            consultHomeResult.value = UpdateUiState(
                false,
                GetConsultHomeResponse(),
                it.errorMsg
            )
        })
    }


}
