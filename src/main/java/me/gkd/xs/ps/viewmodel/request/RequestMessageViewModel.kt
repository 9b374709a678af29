/*
 * Issues the message screen's API calls through the base `request` helper and turns each response
 * into a UI state published on its own LiveData. Each `request` call passes a block that calls the
 * API service and a block that receives the result. Most calls also pass a third block, which
 * receives an error carrying `errorMsg`. Every call reads `AppCache.user!!.userID`, so calling any
 * method before a user is cached throws. Notifications are paged with the shared `pageIndex`; the
 * chat list, chat detail, update and send calls are unpaged and report only success or failure.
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
import me.gkd.xs.ps.data.model.bean.home.MessageBean
import me.gkd.xs.ps.data.model.bean.message.FromBean
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageListResponse
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageRequest
import me.gkd.xs.ps.data.model.bean.message.GetChatMessageRequestList
import me.gkd.xs.ps.data.model.bean.message.GetStationMessageResponse
import me.gkd.xs.ps.data.model.bean.message.SendSiteMessageRequest
import me.gkd.xs.ps.data.model.bean.message.UpdateNotificationRequest

class RequestMessageViewModel : BaseViewModel() {

    //站内信数据
    val notificationLiveData = MutableLiveData<ListDataUiState<MessageBean>>()

    //聊天
    val stationMessageLiveData = MutableLiveData<ListDataUiState<GetChatMessageListResponse>>()

    //单个消息详情
    val stationMessageDetailLiveData = MutableLiveData<UpdateUiState<ArrayList<MessageBean>>>()

    //发送站内信
    val sendSiteMessageLiveData = MutableLiveData<UpdateUiState<Any>>()

    //更新通知
    val updateNotificationLiveData = MutableLiveData<UpdateUiState<String>>()

    /**
     * Zero-based index of the next notification page to fetch. Only `getMessageNotification` reads
     * or changes it: a refresh resets it and each successful load advances it.
     */
    var pageIndex = 0
    /**
     * Sent as the page size and also used to decide whether more pages exist.
     */
    val pageSize = 10

    /**
     * 获取消息通知
     */
    fun getMessageNotification(isRefresh: Boolean) {
        // A refresh restarts at page 0, so the success branch below marks the result as a refresh
        // and the list is replaced rather than appended.
        if (isRefresh) {
            pageIndex = 0
        }
        request({
            getApiService().getMessageNotification(
                GetStationMessageResponse.Request(
                    AppCache.user!!.userID,
                    pageSize,
                    pageIndex,
                    0
                )
            )
        }, {
            // The flags are computed before `pageIndex` is incremented. With `pageSize` 10, a page
            // of 10 items gives `hasMore` true, while a page of 7 gives false. `isFirstEmpty` is
            // true only when page 0 comes back empty.
            val listDataUiState = ListDataUiState(
                isSuccess = true,
                isRefresh = pageIndex == 0,
                isEmpty = it.isEmpty(),
                hasMore = it.size >= pageSize,
                isFirstEmpty = pageIndex == 0 && it.isEmpty(),
                listData = it
            )
            // The index advances only on success, so after a failure the next load asks for the
            // same page again.
            pageIndex++
            notificationLiveData.value = listDataUiState
        }, {
            // A failure reports no data and no more pages, and it leaves `pageIndex` untouched.
            val listDataUiState =
                ListDataUiState<MessageBean>(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = false,
                    isEmpty = false,
                    hasMore = false,
                    listData = arrayListOf()
                )
            Log.e("http", "请求失败：${it.errorMsg}")
            notificationLiveData.value = listDataUiState
        })
    }

    /**
     * 获取消息状态
     */
    fun getMessageState(messageID: String) {
        // No failure block is passed and the success block ignores the result, so this call only
        // notifies the server.
        request({ getApiService().getMessageState(MessageBean.MessageState(messageID, AppCache.user!!.userID)) }, {})
    }

    /**
     * 获取聊天列表
     */
    fun getStationMessage() {
        request({ getApiService().getChatMessageList(GetChatMessageRequestList(AppCache.user!!.userID)) }, {
            // The chat list is fetched in one piece, so every success counts as a refresh with no
            // further pages.
            val listDataUiState =
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = true,
                    isEmpty = it.size == 0,
                    hasMore = false,
                    isFirstEmpty = it.size == 0,
                    listData = it
                )
            stationMessageLiveData.value = listDataUiState
        }, {
            val listDataUiState =
                ListDataUiState(
                    isSuccess = false,
                    errMessage = it.errorMsg,
                    isRefresh = false,
                    isEmpty = false,
                    hasMore = false,
                    isFirstEmpty = false,
                    listData = arrayListOf<GetChatMessageListResponse>()
                )
            stationMessageLiveData.value = listDataUiState
        })
    }

    /**
     * 获取聊天详情
     */
    fun getStationMessageDetail(senderId: String) {
        // Loads the conversation between the current user and `senderId`.
        request({ getApiService().getChatMessage(GetChatMessageRequest(AppCache.user!!.userID, senderId)) }, {
            val listDataUiState = UpdateUiState(isSuccess = true, data = it)
            stationMessageDetailLiveData.value = listDataUiState
        }, {
            // On failure an empty list is posted, so observers can read `data` without a null
            // check.
            val listDataUiState = UpdateUiState(false, data = arrayListOf<MessageBean>(), message = it.errorMsg)
            stationMessageDetailLiveData.value = listDataUiState
        })
    }

    /**
     * 更新通知
     */
    fun getUpdateNotification(messageID: String) {
        request({
            getApiService().updateNotification(
                UpdateNotificationRequest(
                    FromBean(
                        messageID,
                        AppCache.user!!.userID
                    )
                )
            )
        }, {
            val listDataUiState = UpdateUiState(isSuccess = true, data = it)
            updateNotificationLiveData.value = listDataUiState
        }, {
            // An empty string stands in for the data on failure, and the error text goes in
            // `message`.
            val listDataUiState = UpdateUiState(false, data = "", message = it.errorMsg)
            updateNotificationLiveData.value = listDataUiState
        })
    }

    /**
     * 发送站内信
     */
    fun sendSiteMessage(receive: String, content: String) {
        request({ getApiService().sendSiteMessage(SendSiteMessageRequest(receive, content, AppCache.user!!.userID)) }, {
            val listDataUiState = UpdateUiState(isSuccess = true, data = it)
            sendSiteMessageLiveData.value = listDataUiState
        }, {
            // The explicit `Any` type lets the empty string fill the data slot of this LiveData's
            // element type.
            val listDataUiState = UpdateUiState<Any>(false, data = "", message = it.errorMsg)
            sendSiteMessageLiveData.value = listDataUiState
        })
    }
}
