/*
 * Loads the counselor list page by page and publishes each result as list UI state through
 * counselorInfo. The page counter is shared across calls: a refresh resets it to 0, and it
 * advances only after a successful response, so the next call fetches the following page.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.data.model.bean.home.TeacherBean

//进行网络请求：获取升学辅导员信息
class RequestTeacherViewModel : BaseViewModel() {
    var page = 0
    val counselorInfo = MutableLiveData<ListDataUiState<TeacherBean>>()
    val pageSize = 10

    fun getCounselorInfoList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        launchRequest({
            val request = TeacherBean.Request("", pageSize, page)
            getApiService().getCounselorInfoList(
                request
            )
        }, {
            // hasMore compares the total count with the items covered so far: with page 1 and
            // pageSize 10, counts 25 > 20 gives true and counts 20 gives false.
            val state = ListDataUiState(
                //"code":0
                isSuccess = it.code == 0,
                isRefresh = page == 0,
                isEmpty = it.data.isNullOrEmpty(),
                hasMore = it.counts > (page + 1) * pageSize,
                isFirstEmpty = page == 0 && it.data.isNullOrEmpty(),
                listData = it.data ?: arrayListOf()
            )
            // Failures leave page unchanged, so the next call asks for the same page again.
            if (state.isSuccess) page++
            counselorInfo.value = state
        }, {
            val state = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                listData = arrayListOf<TeacherBean>()
            )
            Log.e("http", "请求失败：" + it.errorMsg)
            counselorInfo.value = state
        }
        )
    }
}
