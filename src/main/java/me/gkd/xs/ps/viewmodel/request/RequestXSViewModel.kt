/*
 * Loads the home data and one page of paper entries in a single request, then publishes the
 * results through two LiveData fields. A refresh resets page to 0 and is the only case that
 * updates homeDataState. Every call, whether it succeeds or fails, posts a ListDataUiState to
 * paperListState.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log

import androidx.lifecycle.MutableLiveData

import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.HomeXSDataResponse
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse

/**
 * 初始化界面数据
 */
class RequestXSViewModel : BaseViewModel() {

    /**
     * Replaced on each success by the latest page's entries, so it holds only the most recent
     * page.
     */
    var paperList = ArrayList<PaperListResponse.paperlistData>()
    /**
     * Page index sent with the next request; it starts at 0 and advances only when a response
     * fills a whole page.
     */
    var page = 0
    val pageSize = 10;

    val paperListState = MutableLiveData<ListDataUiState<PaperListResponse.paperlistData>>()
    val homeDataState = MutableLiveData<UpdateUiState<HomeXSDataResponse>>()
    fun getXSData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 0
        }
        // The request is built from AppCache.user, which must be set beforehand; the !! throws if
        // it is null.
        request(
            block = {
                getApiService().getHomeXSData(
                    HomeXSDataResponse.HomeXSDataRequest(
                        AppCache.user!!.deptID,
                        pageSize,
                        page,
                        AppCache.user!!.userID
                    )
                )
            },
            onError = {
                val update: UpdateUiState<HomeXSDataResponse> =
                    UpdateUiState(true, HomeXSDataResponse())
                if (isRefresh) {
                    // A failed refresh still posts a default-constructed HomeXSDataResponse to the
                    // home state. The list state reports the error with an empty list and no more
                    // pages.
                    homeDataState.value = update
                }
                val listDataUiState: ListDataUiState<PaperListResponse.paperlistData>
                listDataUiState = ListDataUiState(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = isRefresh,
                    isEmpty = false,
                    hasMore = false,
                    listData = ArrayList()
                )

                Log.e("http", "请求失败：${it.errorMsg}")
                paperListState.value = listDataUiState


            },
            onSuccess = {
                val update: UpdateUiState<HomeXSDataResponse> =
                    UpdateUiState(true, it)

                if (isRefresh) {
                    homeDataState.value = update
                }

                if (it.paperList.size == pageSize) {
                    // With pageSize 10 and page 0, 10 items move page to 1 and set hasMore; 4
                    // items leave page at 0, so the next call asks for page 0 again. isFirstEmpty
                    // is true only when the response is empty while page is 0.
                    page += 1
                }
                val isEmpty = it.paperList.isEmpty()
                val isFirstEmpty = it.paperList.isEmpty() && page == 0
                val hasMore = it.paperList.size == pageSize
                val listDataUiState: ListDataUiState<PaperListResponse.paperlistData>
                listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = isEmpty,
                    hasMore = hasMore,
                    isFirstEmpty = isFirstEmpty,
                    listData = it.paperList
                )
                paperListState.value = listDataUiState
                paperList = it.paperList
            },

            )
    }


}
