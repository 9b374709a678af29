/*
 * Backs the consult detail screen with three separate server calls: loading a schedule detail,
 * submitting a consult and submitting a favorite. Each call sends a request object held in a
 * public field, so callers fill scheduleDetailRequest, consultResponse or favoriteResponse before
 * calling the matching method. Results reach observers through LiveData. The schedule detail goes
 * into a ResultState holder through request. The two submissions publish an UpdateUiState with an
 * empty string payload, which carries the error message only on failure.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.state.ResultState
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.body.ScheduleListDetailResponse
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitConsultResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitUserFavoriteResponse

/**
 * 请求咨询明细页面
 */
class RequestConsultDetailViewModel : BaseViewModel() {

    // 提交咨询详情请求
    val consultResult = MutableLiveData<UpdateUiState<String>>()
    /**
     * Declared as var, so a screen may replace the whole body rather than change its fields;
     * submitConsultInfo sends whatever object this field holds when its request block runs.
     */
    var consultResponse = SubmitConsultResponse()

    // 提交用户收藏请求
    val favoriteResult = MutableLiveData<UpdateUiState<String>>()
    val favoriteResponse = SubmitUserFavoriteResponse()


    // 咨询时间排期详情
    lateinit var timeScheduleBean: ScheduleListResponse.TimeSchedul
    val scheduleDetailResult = MutableLiveData<ResultState<ScheduleListDetailResponse>>()
    val scheduleDetailRequest = ScheduleListDetailResponse.Request()

    /**
     * 获取排期列表详情
     */
    fun loadScheduleDetail() {
        request({
           getApiService().getScheduleListDetail(scheduleDetailRequest)
        }, scheduleDetailResult)
    }

    /**
     * 提交咨询信息
     */
    fun submitConsultInfo(){
        request({
            getApiService().submitConsultApp(consultResponse)
        }, {
            consultResult.value = UpdateUiState(true,"")
        }, {
            Log.e("http", "请求失败：${it.errorMsg}")
            consultResult.value = UpdateUiState(false, "", it.errorMsg)
        })
    }

    /**
     * 提交用户收藏
     */
    fun submitUserFavorite() {
        request({
            getApiService().submitUserFavorite(favoriteResponse)
        }, {
            favoriteResult.value = UpdateUiState(true,"")
        }, {
            Log.e("http", "请求失败：${it.errorMsg}")
            favoriteResult.value = UpdateUiState(false, "", it.errorMsg)
        })
    }
}
