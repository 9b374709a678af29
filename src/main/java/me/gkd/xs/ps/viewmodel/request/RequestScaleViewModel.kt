/*
 * Loads paper classes, paper lists, paper info and paper state from the API service, and submits
 * answers. Results are published through LiveData fields that the UI observes. Some calls use the
 * request overload that fills a ResultState LiveData directly. Others pass onSuccess and onError
 * lambdas that wrap the outcome in UpdateUiState with a success flag. On failure those lambdas
 * post an empty placeholder object together with the error message.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.state.ResultState
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.network.AppException
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.UserInfo
import me.gkd.xs.ps.data.model.bean.evaluation.PaperClassListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperDetailResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperInforDataBean
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.data.model.bean.evaluation.SubmitAPPResponse

class RequestScaleViewModel : BaseViewModel() {

    val paperClassListLiveData = MutableLiveData<ResultState<PaperClassListResponse>>()
    /**
     * On success the third UpdateUiState argument is the requested paper code; on failure it is
     * the error message.
     */
    val paperListLiveData = MutableLiveData<UpdateUiState<ArrayList<PaperListResponse.paperlistData>>>()
    val paperDetailListLiveData = MutableLiveData<ResultState<ArrayList<PaperDetailResponse>>>()
    val paperInfoLiveData = MutableLiveData<UpdateUiState<PaperInforDataBean>>()
    /**
     * Written by both submitEduAPP and submitPaper, so an observer sees one stream for both submit
     * endpoints.
     */
    val submitResultLiveData = MutableLiveData<UpdateUiState<SubmitAPPResponse>>()


    /**
     * Sends a newly constructed UserInfo, not the cached user, and hands the response straight to
     * paperClassListLiveData through the ResultState overload.
     */
    fun getPaperClassListData() {
        request({
            getApiService().getPaperClassList(UserInfo())
        }, paperClassListLiveData)
    }

    /**
     * Istemp defaults to "0" and is passed as the last field of PaperDetailRequest.
     */
    fun getPaperInfoApp(paperId: String, sourceNo: String, sourceFlg: String, Istemp: String="0") {

        // On failure an empty PaperInforDataBean is posted rather than null, with the error message.
        request({

            // A cached user is required before calling; getUser() returning null makes !! throw
            // inside the request block.
            val user = AppCache.getUser()!!
            val userId = user.userID
            val request = PaperDetailResponse.PaperDetailRequest(
                userId,
                paperId, sourceNo, sourceFlg, Istemp
            )
            getApiService().getPaperInfo(request)
        }, onSuccess = {
            paperInfoLiveData.value = UpdateUiState(true, it)

        }, onError = { exception ->
            paperInfoLiveData.value = UpdateUiState(false, PaperInforDataBean(), exception.errorMsg)
        })
    }

    fun getPaperListData(pPaperCode: String) {

        // The request is built once here for logging and again inside the block that is actually
        // sent.
        Log.e("wan", "paperListRequest:" + PaperListResponse.paperListRequest(pPaperCode))
        request({
            val request = PaperListResponse.paperListRequest(pPaperCode)
            getApiService().getPaperList(request)
        }, onSuccess = {
            paperListLiveData.value = UpdateUiState(true, it, pPaperCode)
        }, onError = { exception ->
            Log.e("http", "请求失败：${exception.errorMsg}")
            paperListLiveData.value =
                UpdateUiState(false, ArrayList<PaperListResponse.paperlistData>(), exception.errorMsg)
        })
    }

    fun getPaperState(paperId: String, sourceNo: String, sourceFlg: String) {

        // Uses the four-argument PaperDetailRequest, so no Istemp value is supplied, unlike
        // getPaperInfoApp.
        request({
            val user = AppCache.getUser()!!
            val userId = user.userID
            val request =
                PaperDetailResponse.PaperDetailRequest(userId, paperId, sourceNo, sourceFlg)
            getApiService().getPaperState(request)
        }, paperDetailListLiveData)
    }


    fun submitEduAPP(request: SubmitAPPResponse.Request) {
        // Normalises sourceNo on the caller's object before sending: null, "" and the literal text
        // "null" all become "", so a value of "null" is sent as "".
        if (request.sourceNo.isNullOrEmpty() || request.sourceNo == "null") {
            request.sourceNo = ""
        }
        request({
            getApiService().submitEdu(request)

        }, onSuccess = {
            submitResultLiveData.value = UpdateUiState(true, it)
        }, onError = { exception ->

            Log.e("http", "请求失败：${exception.errorMsg}")

            submitResultLiveData.value =
                UpdateUiState(false, SubmitAPPResponse(), exception.errorMsg)
        })
    }


    /**
     * Same flow as submitEduAPP, including the sourceNo normalisation and shared LiveData, but
     * calls the submitApp endpoint.
     */
    fun submitPaper(request: SubmitAPPResponse.Request) {
        if (request.sourceNo.isNullOrEmpty() || request.sourceNo == "null") {
            request.sourceNo = ""
        }
        request({
            getApiService().submitApp(request)

        }, onSuccess = {
            submitResultLiveData.value = UpdateUiState(true, it)
        }, onError = { exception ->

            Log.e("http", "请求失败：${exception.errorMsg}")

            submitResultLiveData.value =
                UpdateUiState(false, SubmitAPPResponse(), exception.errorMsg)
        })
    }


}
