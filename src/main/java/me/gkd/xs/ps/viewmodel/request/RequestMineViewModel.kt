/*
 * Runs the "my appointments" and user package network calls and publishes each outcome to a
 * LiveData for the UI to observe. Each method builds a request body, hands a suspend call to
 * request or launchRequest, and wraps the success or error result in UpdateUiState or
 * ListDataUiState. With request, the success callback receives the payload directly. With
 * launchRequest, it receives the whole response, so success is judged by code == 0. Package paging
 * keeps its cursor in the mutable page field between calls, so getUserPoints must be called in
 * order: a refresh first, then load-more calls.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.DetailVoBean
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsRequest
import me.gkd.xs.ps.data.model.bean.body.GetUserPointsResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitCommentRequest
import me.gkd.xs.ps.data.model.bean.body.SubmitConfirmFeedbackRequest
import me.gkd.xs.ps.data.model.bean.mine.CancelLongConsultationRequest
import me.gkd.xs.ps.data.model.bean.mine.CancelMyAppointRequest
import me.gkd.xs.ps.data.model.bean.mine.GetMyAppointListResponse

/**
 * Failures are posted to the same LiveData as successes, with isSuccess = false, so each observer
 * handles both outcomes from one stream.
 */
class RequestMineViewModel : BaseViewModel() {

    // 我的预约列表
    val appointListResult = MutableLiveData<UpdateUiState<ArrayList<GetMyAppointListResponse>>>()

    // 我的预约 - 预约 取消我的预约
    val myAppointCancelResult = MutableLiveData<UpdateUiState<Any>>()
    // 我的预约 - 预约 取消长咨询
    val longConsultationCancelResult = MutableLiveData<UpdateUiState<Any>>()

    // 我的预约 - 提交评论
    val commentResult = MutableLiveData<UpdateUiState<String>>()

    // 我的预约 - 提交反馈
    val feedbackResult = MutableLiveData<UpdateUiState<String>>()



    // 用户套餐
    val pointsPageResult = MutableLiveData<ListDataUiState<DetailVoBean>>()
    // 用户套餐
    val pointsResult = MutableLiveData<UpdateUiState<GetUserPointsResponse>>()


    // 翻页使用
    var page = 0
    // 翻页使用
    val pageSize = 10

    // 我的预约列表
    fun getMyAppointList(state: String, type: Int = 1) {
        request({
            // The !! throws if no user is cached, so this must only be called after login has
            // filled AppCache.user.
            val params = GetMyAppointListResponse.request(AppCache.user!!.userID,state,type)
            getApiService().getMyAppointList(params)
        }, {
            val listData = UpdateUiState(isSuccess = true, data = it)
            appointListResult.value = listData
        }, {
            // A failure posts an empty list rather than null, so observers can read data without a
            // null check.
            val listData = UpdateUiState<ArrayList<GetMyAppointListResponse>>(
                isSuccess = false, data = arrayListOf(), message = it.errorMsg)
            appointListResult.value = listData
        })
    }

    /**
     *  我的预约 - 预约 取消我的预约
     */
    fun cancelMyAppoint(appointID: String, cancelCause: String,  type: Int = 1, counselorFlag: Int = 0 ) {
        request({
            // The last field is not taken from a parameter: it is 1 when the cached user's roleID
            // equals 1059, otherwise 0.
            val params = CancelMyAppointRequest(appointID,cancelCause,type,if (AppCache.user!!.roleID == 1059) 1 else 0)
            getApiService().cancelMyAppoint(params)
        }, {
            val listData = UpdateUiState(isSuccess = true, data = it)
            myAppointCancelResult.value = listData
        }, {
            val listData = UpdateUiState<Any>(
                isSuccess = false, data = Any(), message = it.errorMsg)
            Log.e("http","请求失败："+it.errorMsg)
            myAppointCancelResult.value = listData
        })
    }

    /**
     *  我的预约 - 预约 取消长咨询
     */
    fun cancelLongConsultation(appointID: String, cancelCause: String, cancelType: Int ) {
        request({
            val params = CancelLongConsultationRequest(appointID,cancelCause,cancelType)
            getApiService().cancelLongConsultation(params)
        }, {
            val listData = UpdateUiState(isSuccess = true, data = it)
            longConsultationCancelResult.value = listData
        }, {
            val listData = UpdateUiState<Any>(
                isSuccess = false, data = Any(), message = it.errorMsg)
            Log.e("http","请求失败："+it.errorMsg)
            longConsultationCancelResult.value = listData
        })
    }

    /**
     *  我的预约 - 提交评论
     */
    fun submitComment(request: SubmitCommentRequest) {
        request({
            getApiService().submitComment(request)
        }, {
            // On success both data and message carry the returned string, and on failure both carry
            // the error text.
            val listData = UpdateUiState(isSuccess = true, data = it, message  = it)
            commentResult.value = listData
        }, {
            val listData = UpdateUiState(
                isSuccess = false, data = it.errorMsg, message  = it.errorMsg)
            commentResult.value = listData
        })
    }

    // 我的预约 - 预约 提交反馈
    fun postSubmitConfirmFeedback(appointmentID: String, feedback:Int) {
        launchRequest({
            val params = SubmitConfirmFeedbackRequest(appointmentID,feedback)
            getApiService().submitConfirmFeedback(params)
        }, {
            // A reply with a nonzero code still reaches this callback but is published as a
            // failure that carries the server message.
            val listData =  UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
            feedbackResult.value = listData
        }, {
            val listData = UpdateUiState(
                isSuccess = false, data = "", message  = it.errorMsg)
            feedbackResult.value = listData
        })
    }

    // 用户套餐分页查询，刷新时从第一页开始，有更多数据时页码加一
    fun getUserPoints(model: ArrayList<String>, isRefresh: Boolean) {
        // Resetting before the request means a failed refresh still leaves page at 0.
        if (isRefresh) {
            page = 0
        }
        launchRequest({
            // Page and pageSize are sent as strings, and page is zero-based.
            val params = GetUserPointsRequest(page.toString(),pageSize.toString(),model)
            getApiService().getUserPoints(params)
        }, {
            pointsPageResult.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data?.detailVo.isNullOrEmpty(),
                hasMore = it.counts > (page + 1) * pageSize,
                isFirstEmpty = page == 0 && it.data?.detailVo.isNullOrEmpty(),
                listData = it.data?.detailVo ?: arrayListOf()
            )
            // The package summary is only published for a successful refresh, so load-more pages
            // never overwrite it.
            if (isRefresh && it.code == 0) {
                pointsResult.value = UpdateUiState(
                    isSuccess = it.code == 0,
                    data = it.data,
                    message = it.message
                )
            }
            // Page only advances when the server reports more rows, so a final or failed load
            // repeats the same page on the next call. In the counts 25 example, page goes 0 to 1
            // to 2, then stays at 2.
            if (it.code == 0 && it.counts > (page + 1) * pageSize) {
                page++
            }
        }, {
            // On error both LiveData fields are updated, pointsResult with an empty response
            // object and pointsPageResult with no rows and hasMore false. Page is left unchanged,
            // so a retry requests the same page.
            pointsResult.value = UpdateUiState(
                isSuccess = false, data = GetUserPointsResponse(), message  = it.errorMsg)
            pointsPageResult.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false ,
                isEmpty = false,
                isFirstEmpty = false,
                hasMore = false,
                listData = arrayListOf()
            )
        })
    }
}
