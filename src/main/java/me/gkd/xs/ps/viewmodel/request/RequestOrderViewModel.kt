/*
 * Wraps four API calls and publishes each result into its own LiveData as an UpdateUiState. Each
 * method hands launchRequest a request block, a success handler and an error handler. On success
 * the state is marked successful only when the response code is 0, and it carries the data and the
 * message. On error it is marked failed, with an empty payload and the error message.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse
import me.gkd.xs.ps.data.model.bean.body.AddDailyCrisisAppRequest
import me.gkd.xs.ps.data.model.bean.body.AutonomousListResponse
import me.gkd.xs.ps.data.model.bean.body.MyReportListResponse

class RequestOrderViewModel : BaseViewModel() {

    //查询当前帐号对应的上报消息
    val myReportList = MutableLiveData<UpdateUiState<ArrayList<MyReportListResponse>>>()

    /**
     * Holds the string data returned for an added daily crisis record, or an empty string after a
     * request error.
     */
    val dailyCrisisAppResult = MutableLiveData<UpdateUiState<String>>()

    //根据类型获取数据字典列表
    val dictionaryList = MutableLiveData<UpdateUiState<ArrayList<GetDictionaryListResponse>>>()

    /**
     * Filled by postAutonomousList with the reported information echoed back for the current user.
     */
    val autonomousList = MutableLiveData<UpdateUiState<ArrayList<AutonomousListResponse>>>()

    fun postAddDailyCrisisApp(request: AddDailyCrisisAppRequest) {
        launchRequest({
            getApiService().addDailyCrisisApp(request)
        }, {
            dailyCrisisAppResult.value =
                UpdateUiState(it.code == 0, it.data, it.message)
        }, {
            dailyCrisisAppResult.value = UpdateUiState(
                false, "", it.errorMsg
            )
        })
    }

    /**
     * Reads AppCache.user with !! inside the request block, so a user must be cached before this
     * runs.
     */
    fun postAutonomousList() {
        launchRequest({
            getApiService().echoReportedInformation(
                MyReportListResponse.Request(userId = AppCache.user!!.userID)
            )
        }, {
            autonomousList.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, {
            autonomousList.value = UpdateUiState(false, arrayListOf(), it.errorMsg)
        })
    }

    /**
     * dicTypeCode chooses which dictionary type the server lists.
     */
    fun postGetDictionaryList(dicTypeCode: String) {
        launchRequest({
            getApiService().getDictionaryList(
                GetDictionaryListResponse.Request(DicTypCode = dicTypeCode)
            )
        }, {
            dictionaryList.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, {
            dictionaryList.value = UpdateUiState(false, arrayListOf(), it.errorMsg)
        })
    }

    /**
     * Same user requirement as postAutonomousList, but the results go to myReportList.
     */
    fun postGetReportList() {
        launchRequest({
            getApiService().getDistressReports(
                MyReportListResponse.Request(userId = AppCache.user!!.userID)
            )
        }, {
            myReportList.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, {
            myReportList.value = UpdateUiState(false, arrayListOf(), it.errorMsg)
        })
    }

}
