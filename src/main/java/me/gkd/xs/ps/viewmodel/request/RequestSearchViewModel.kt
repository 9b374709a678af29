/*
 * Sends the shared request object to the search API and publishes the outcome as list UI state
 * through searchResult. Callers fill request before calling getSearchInfoAPP; a success posts the
 * paper list, and a failure posts an empty failed state.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.data.model.bean.home.SearchResponse

//进行网络请求:搜索信息
class RequestSearchViewModel : BaseViewModel() {
    /**
     * The same query object is passed on every call, so fields the caller sets here are sent as
     * they stand on the next search.
     */
    val request: SearchResponse.Request = SearchResponse.Request()
    val searchResult = MutableLiveData<ListDataUiState<SearchResponse.PaperInfoBean>>()

    fun getSearchInfoAPP() {
        request({
            getApiService().getSearchInfo(
                request
            )
        }, {
            // Each search replaces the whole list, so a result is always a refresh and first-empty
            // equals empty.
            val isRefresh = true
            val isEmpty = it.paperInfo.isEmpty()
            val isFirstEmpty = isEmpty
            //请求的数据只是paperInfo
            searchResult.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = isEmpty,
                isFirstEmpty = isFirstEmpty,
                listData = it.paperInfo
            )
        }, {
            val errMessage = it.errorMsg
            val listData = arrayListOf<SearchResponse.PaperInfoBean>()
            val state =
                ListDataUiState(isSuccess = false, errMessage = errMessage, listData = listData)
            Log.e("http", "请求失败：" + it.errorMsg)
            searchResult.value = state
        }
        )
    }

}
