/*
 * Sends propagation requests for the recommendation and search list, material details, likes and
 * reading volume, and posts each outcome to a LiveData the UI observes. Each call goes through
 * launchRequest with a request block, a success handler and a failure handler. Each failure
 * handler posts a failed state with fallback data, so observers receive an update either way. The
 * list request shares the page counter across calls: a refresh resets it, and a successful
 * response that reports more items moves it forward.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.propagate.ColumnNamesRecommendBean
import me.gkd.xs.ps.data.model.bean.propagate.HotResponse
import me.gkd.xs.ps.data.model.bean.propagate.LikesCountRequest
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsRequest
import me.gkd.xs.ps.data.model.bean.propagate.MaterialDetailsResponse
import me.gkd.xs.ps.data.model.bean.propagate.ReadingVolumeRequest
import me.gkd.xs.ps.data.model.bean.propagate.RecommendAndSearchRequest
import me.gkd.xs.ps.data.model.bean.propagate.RecommendAndSearchResponse

class RequestPropagateViewModel : BaseViewModel() {
    private val _searchResult = MutableLiveData<Any>()
    private val _recommendResult = MutableLiveData<UpdateUiState<RecommendAndSearchResponse>>()
    val recommendResult = _recommendResult
    private val _columnNamesResult = MutableLiveData<ListDataUiState<ColumnNamesRecommendBean>>()
    val columnNamesResult = _columnNamesResult
    /**
     * One-based page shared by successive list calls. For example, with counts 25 and pageSize 10,
     * page goes 1 to 2 to 3, then stays at 3 because 25 > 30 is false.
     */
    var page = 1
    var pageSize = 10
    private val _type = MutableLiveData<String>()
    private val _typeNum = MutableLiveData<Int>()
    private val _hotResult = MutableLiveData<ListDataUiState<HotResponse>>()
    val hotResult = _hotResult
    private val _materialDetailsResult =
        MutableLiveData<UpdateUiState<MaterialDetailsResponse>>()
    val materialDetailsResult = _materialDetailsResult
    private val _readingVolumeResult = MutableLiveData<UpdateUiState<Int>>()
    val readingVolumeResult = _readingVolumeResult

    private val _likesCountResult = MutableLiveData<UpdateUiState<Int>>()
    val likesCountResult = _likesCountResult
    /**
     * Pass isRefresh true to start again at page 1; otherwise the next stored page is fetched. An
     * empty itemKey also refreshes recommendResult, while a non-empty one only updates the column
     * list.
     */
    fun getRecommendAndSearch(isRefresh: Boolean, itemKey: String = "", name: String = "") {
        if (isRefresh) {
            page = 1
        }
        launchRequest({
            getApiService()
                .recommendAndSearch(
                    RecommendAndSearchRequest(
                        page.toString(),
                        pageSize.toString(),
                        itemKey,
                        name
                    )
                )
        }, {
            //未指定分类时才更新推荐结果
            if (itemKey == "") {
                _recommendResult.value =
                    UpdateUiState(it.code === 0, it.data, it.message)
            }
            // Publishing happens before `page` is bumped, so `hasMore` uses the page that was just
            // requested. With page 1, pageSize 10 and counts 15, 15 > 10 gives true. With counts
            // 10 it gives false.
            _columnNamesResult.value = ListDataUiState(
                isSuccess = it.code === 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data!!.columnNamesRecommend == null || it.data!!.columnNamesRecommend!!.isEmpty(),
                isFirstEmpty = (it.data!!.columnNamesRecommend == null || it.data!!.columnNamesRecommend!!.isEmpty()) && page == 1,
                hasMore = it.counts > page * pageSize,
                listData = it.data!!.columnNamesRecommend
            )
            if (it.code === 0 && it.counts > page * pageSize)  //如果当前返回0，并且请求到的数量大于当前页数则加1
                page += 1
        }, {
            // Mirrors the success branch, so recommendResult changes only for requests without a
            // category, and an empty response object is posted in place of data.
            if (itemKey == "") {
                _recommendResult.value = UpdateUiState(
                    isSuccess = false,
                    data = RecommendAndSearchResponse(),
                    message = it.errorMsg
                )
            }
            // On failure page is left unchanged, so the next non-refresh call asks for the same
            // page again; hasMore false keeps the list from loading further.
            _columnNamesResult.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = isRefresh,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf()
            )
        })
    }

    /**
     * 获取材料详情
     */
    fun fetchMaterialDetails(materialKey: Int) {
        // Fetches details for one material key and passes the server's code, data and message
        // straight through.
        launchRequest({
            getApiService()
                .getMaterialDetails(MaterialDetailsRequest(materialKey))
        }, {
            _materialDetailsResult.value =
                UpdateUiState(it.code === 0, it.data, it.message)

        }, {
            // A default MaterialDetailsResponse is posted on failure so observers never read null
            // data here.
            _materialDetailsResult.value = UpdateUiState(
                isSuccess = false,
                data = MaterialDetailsResponse(),
                message = it.errorMsg
            )
        })
    }

    /**
     * 点赞数
     */

    fun postLikesCount(materialKey: String, isLiked: String) {
        // Sends the material key and like state as strings and publishes the returned Int, or 0
        // when the request fails.
        launchRequest({
            getApiService()
                .getLikesCount(LikesCountRequest(materialKey, isLiked))
        }, {
            _likesCountResult.value = UpdateUiState(it.code === 0, it.data, it.message)
        }, {
            _likesCountResult.value = UpdateUiState(
                isSuccess = false,
                data = 0,
                message = it.errorMsg
            )
        })
    }
    /**
     * Reports a read of the material and publishes the returned Int, or 0 on failure, in the same
     * way as postLikesCount.
     */
    fun postReadingVolume(materialKey: String) {
        launchRequest({
            getApiService()
                .getReadingVolume(ReadingVolumeRequest(materialKey))
        }, {
            _readingVolumeResult.value = UpdateUiState(it.code === 0, it.data, it.message)
        }, {
            _readingVolumeResult.value = UpdateUiState(
                isSuccess = false,
                data = 0,
                message = it.errorMsg
            )
        })
    }

}
