/*
 * Holds the activity ("HuoDong") screens' network calls and the UI state they produce. The
 * top-level AppApiService extensions turn plain ids into request beans. RequestHuoDongViewModel
 * runs them through request or launchRequest and posts each result into its own MutableLiveData,
 * which the UI observes. Paged lists keep a page index in the view model: a refresh resets it to
 * 0, the request uses it, and the success callback advances it. So calls for one list must not
 * overlap, or two calls could fetch the same page. Each method posts a failure state with an empty
 * list or a default bean, so observers never get a null payload from the error path.
 */
package me.gkd.xs.ps.viewmodel.request

import android.util.Log
import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.circle.GetCommentRequest
import me.gkd.xs.ps.data.model.bean.circle.GetCommentResponse
import me.gkd.xs.ps.data.model.bean.circle.GetEventAttachListRequest
import me.gkd.xs.ps.data.model.bean.circle.GetEventContentListResponse
import me.gkd.xs.ps.data.model.bean.circle.TgEventAttachListBean
import me.gkd.xs.ps.data.model.bean.circle.TgEventPlanBean
import me.gkd.xs.ps.data.model.bean.huodong.AddEventContentRequest
import me.gkd.xs.ps.data.model.bean.huodong.AddEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.CancelEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventPlanSBean
import me.gkd.xs.ps.data.model.bean.huodong.EventSignInRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventSignOutRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityHomePageResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventCommunicationResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventLikeListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventLikeListResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanListResponseBean
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetSelfEventPlanResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetSelfEventPlansRequest
import me.gkd.xs.ps.data.model.bean.huodong.JoinActivityBean
import me.gkd.xs.ps.data.model.bean.huodong.LikeEventRequest
import me.gkd.xs.ps.data.model.bean.huodong.TfContentList
import me.gkd.xs.ps.data.model.bean.message.ConversationBean
import okhttp3.MultipartBody

    /**
     * Sends both keys converted to strings in EventSignInRequest, while the sign-out call below
     * passes the same kind of keys as Ints.
     */
    suspend fun AppApiService.postEventSignIn(eventKey: Int, eventTimeKey: Int) =
        getApiService().eventSignIn(
            EventSignInRequest(
                eventKey = eventKey.toString(),
                eventTimeKey = eventTimeKey.toString()
            )
        )

    /**
     * Same inputs as sign-in, but EventSignOutRequest takes the keys as Ints, so no conversion is
     * done.
     */
    suspend fun AppApiService.postEventSignOut(eventKey: Int, eventTimeKey: Int) =
        getApiService().eventSignOut(
            EventSignOutRequest(
                eventKey = eventKey,
                eventTimeKey = eventTimeKey
            )
        )

    /**
     * flag and status are sent unchanged.
     */
    suspend fun AppApiService.postAddEventRegister(eventKey: Int, status: String, flag: Int) =
        getApiService().addEventRegister(
            AddEventRegisterRequest(
                eventKey = eventKey.toString(),
                status = status,
                flag = flag
            )
        )

    /**
     * Needs a logged-in user in AppCache; the !! throws NullPointerException when AppCache.user is
     * null, before any request is sent.
     */
    suspend fun AppApiService.getUserAttendEvent() =
        getApiService().userAttendEvent(ConversationBean(AppCache.user!!.userID))

    /**
     * Wraps the key in GetActivityDetailsRequest; the view model's loadActivityDetails reads code,
     * data and message from the reply.
     */
    suspend fun AppApiService.getActivityDetails(eventKey: Int) =
        getApiService().getActivityDetails(GetActivityDetailsRequest(eventKey))

    /**
     * eventNo arrives as a String and is parsed with toInt, so a non-numeric value such as "abc"
     * throws NumberFormatException before the request is built.
     */
    suspend fun AppApiService.getActivityParticulars(eventNo: String) =
        getApiService().getEventPlan(GetEventPlanResponse.Request(eventNo.toInt()))

    /**
     * starRate is passed through unchanged; loadActivityDetails' sibling postAddEventContent
     * defaults it to 0 when the caller gives none.
     */
    suspend fun AppApiService.postAddEventContent(eventKey: Int, comment: String, starRate: Int) =
        getApiService().addEventContent(
            AddEventContentRequest(
                eventKey = eventKey,
                comment = comment,
                starRate = starRate
            )
        )

    /**
     * The caller's eventNo is sent as the request's eventKey field, so both names refer to the
     * same id here.
     */
    suspend fun AppApiService.postCancelLikeEvent(eventNo: Int) =
        getApiService().cancelLikeEvent(LikeEventRequest(eventKey = eventNo))

    /**
     * Only the event key is sent; the reply is read by postCancelEventRegister in the view model.
     */
    suspend fun AppApiService.postCancelEventRegister(eventKey: Int) =
        getApiService().cancelEventRegister(CancelEventRegisterRequest(eventKey))

    /**
     * holdType is always sent as "2", so callers choose only the classification, taken from dicKey.
     */
    suspend fun AppApiService.postGetSelfEventPlans(dicKey: String) =
        getApiService().getSelfEventPlans(
            GetSelfEventPlansRequest(
                holdType = "2",
                classification = dicKey
            )
        )

/**
 * Each public method starts one request and reports its outcome only through the LiveData field
 * that sits next to it. Page counters and the multipart builder are plain mutable fields, so they
 * are meant to be touched from the main thread, where the callbacks set LiveData.value.
 */
class RequestHuoDongViewModel : BaseViewModel() {
    // Zero-based page index for the home page's hot events; reset by a refresh and advanced only
    // after a full page arrives.
    var activityHomePage = 0
    // Receives the whole home page response, while hotEventsLiveData gets just its hotEvents list
    // wrapped for paging.
    val activityHomePageLiveData = MutableLiveData<UpdateUiState<GetActivityHomePageResponse>>()
    private val activityHomePageLiveDataLikeValue = MutableLiveData<UpdateUiState<GetActivityHomePageResponse>>()
    // Page size for the home page; it is both sent to the server and used as the full-page test
    // for hasMore.
    val homePageSize = 10
    // Paged view of the hot events; it is posted on every home page load, success or failure.
    val hotEventsLiveData = MutableLiveData<ListDataUiState<GetActivityHomePageResponse.HotEventBean>>()

    // Subscribes to or unsubscribes from a paper with the given flag. The result goes to
    // paperLiveData; on failure observers get an empty list plus the error text, never null.
    fun subscribePaper(eventNo : Int, flag : Int) {
        // With request the success callback receives the payload itself, so isSuccess is
        // fixed to true here. The launchRequest calls below receive a wrapper instead and judge
        // success by its code.
        request({ getApiService().subscribePaper(eventNo, flag) }, { response ->
                val uiState: UpdateUiState<ArrayList<GetEventPaperResponseBean>> =
                    UpdateUiState(isSuccess = true, data = response)
                paperLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<ArrayList<GetEventPaperResponseBean>> =
                UpdateUiState(
                    isSuccess = false,
                    data = arrayListOf(),
                    message = e.errorMsg
                )
            // The message is logged before the failed state is posted, so the log line appears
            // even when nothing observes paperLiveData.
            Log.e("http", "请求失败：${e.errorMsg}")
            paperLiveData.value = uiState
        })
    }

    // Declared after subscribePaper, but property initializers run in order at construction, so it
    // exists before any call can reach the callback.
    val paperLiveData = MutableLiveData<UpdateUiState<ArrayList<GetEventPaperResponseBean>>>()
    // Zero-based page indexes, one per paged list, each reset by its own loader when isRefresh is
    // true.
    var eventPlanPage = 0
    var selfEventPlansOtherPage = 0
    var likeListPage = 0
    var commentPage = 0
    // Loads one page of the home page, starting from page 0 on a refresh. Both the full response
    // and the paged hot-event list are posted, so observers of either LiveData see every load. The
    // page index only moves forward when the server filled the page.
    fun loadActivityHomePage(isRefresh: Boolean = false) {
        if (isRefresh) {
            activityHomePage = 0
        }
        // Page index and size are sent as strings, built from the counters at the moment the
        // request is made.
        request({ getApiService().getActivityHomePage(
            GetActivityHomePageResponse.Request(
                activityHomePage.toString(),
                homePageSize.toString(),
                ""
            )
        ) }, { response ->
            val uiState: UpdateUiState<GetActivityHomePageResponse> =
                UpdateUiState(isSuccess = true, data = response)
            activityHomePageLiveData.value = uiState
            // hasMore is guessed from a full page, since this response gives no total: 10 hot
            // events means hasMore is true and the page advances, and 7 means no more.
            // isFirstEmpty reads activityHomePage before the increment below, so it reflects the
            // page just fetched.
            val listState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = response.hotEvents.isEmpty(),
                hasMore = response.hotEvents.size == homePageSize,
                isFirstEmpty = response.hotEvents.isEmpty() && activityHomePage == 0,
                listData = response.hotEvents
            )
            hotEventsLiveData.value = listState
            // Advances only on a full page. A short or empty page leaves the index as it was, so a
            // later load asks for the same page again.
            if (response.hotEvents.size == homePageSize) ++activityHomePage
        }, { e ->
            val uiState: UpdateUiState<GetActivityHomePageResponse> =
                UpdateUiState(
                    isSuccess = false,
                    data = GetActivityHomePageResponse(),
                    message = e.errorMsg
                )
            // Posts a default-constructed response rather than null, so observers can read data on
            // failure as well.
            activityHomePageLiveData.value = uiState
            // A failed load reports isEmpty and hasMore false and an empty list; isFirstEmpty is
            // left at its default.
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = isRefresh,
                isEmpty = false,
                hasMore = false,
                listData = arrayListOf<GetActivityHomePageResponse.HotEventBean>()
            )
            Log.e("http", "请求失败：${e.errorMsg}")
            hotEventsLiveData.value = listState
        })
    }
    // Fetches an event plan by its number. The extension parses the string to Int, so a bad number
    // fails inside the request block instead of reaching the server.
    fun loadActivityParticulars(eventNo : String) {
        Log.e("http", "getActivityParticulars")
        request({ getApiService().getActivityParticulars(eventNo) }, { response ->
            Log.e("http", "getActivityParticulars:success")
            val uiState: UpdateUiState<GetEventPlanResponse> =
                UpdateUiState(isSuccess = true, data = response)
            // Success and failure both land in eventPlanLiveData; on failure data is an empty
            // GetEventPlanResponse.
            eventPlanLiveData.value = uiState
        }, { e ->
            Log.e("http", "getActivityParticulars:fail")
            val uiState: UpdateUiState<GetEventPlanResponse> =
                UpdateUiState(
                    isSuccess = false,
                    data = GetEventPlanResponse(),
                    message = e.errorMsg
                )
            Log.e("http", "请求失败：${e.errorMsg}")
            eventPlanLiveData.value = uiState
        })
    }
    // Likes an event through request, so success receives the payload string directly. On failure
    // the error text is put in both data and message, which means data is not empty even though
    // the call failed.
    fun likeEvent(eventNo: Int) {
        request({ getApiService().likeEvent(eventNo) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = true, data = response)

            likeLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = e.errorMsg, message = e.errorMsg)
            Log.e("http", "请求失败：${e.errorMsg}")
            likeLiveData.value = uiState
        })
    }
    // Shared by loadActivityParticulars only; likeLiveData is shared by likeEvent only.
    val eventPlanLiveData = MutableLiveData<UpdateUiState<GetEventPlanResponse>>()
    val likeLiveData = MutableLiveData<UpdateUiState<String>>()
    fun postCancelLikeEvent(eventNo: Int) {
        // launchRequest delivers the server wrapper to the success callback. A non-zero code
        // therefore arrives here and is posted as a failed state that carries the server's
        // message.
        launchRequest({ getApiService().postCancelLikeEvent(eventNo) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            // A reply with code 0 is the only success; any other code, or an exception that
            // reaches the error callback, ends as isSuccess false.
            cancelLikeLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            cancelLikeLiveData.value = uiState
        })
    }
    // Cancelling a like reports here, separate from likeLiveData, so observers can tell the two
    // actions apart.
    val cancelLikeLiveData = MutableLiveData<UpdateUiState<String>>()
    // Cancels the user's registration for an event. Server code 0 means success; an exception
    // gives isSuccess false with empty data and the exception's message.
    fun postCancelEventRegister(eventKey: Int) {
        launchRequest({ getApiService().postCancelEventRegister(eventKey) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            cancelRegisterLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            cancelRegisterLiveData.value = uiState
        })
    }
    val cancelRegisterLiveData = MutableLiveData<UpdateUiState<String>>()
    // Registers for an event, passing status and flag through the extension unchanged; the result
    // follows the same code-0 rule as the cancel calls.
    fun postAddEventRegister(eventKey: Int, status: String, flag: Int) {
        launchRequest({ getApiService().postAddEventRegister(eventKey, status, flag) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            addEventRegisterLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            addEventRegisterLiveData.value = uiState
        })
    }
    val addEventRegisterLiveData = MutableLiveData<UpdateUiState<String>>()
    // Posts a comment on an event. starRate defaults to 0, so callers posting text alone can omit
    // it.
    fun postAddEventContent(eventKey: Int, comment: String, starRate: Int = 0) {
        launchRequest({ getApiService().postAddEventContent(eventKey, comment, starRate) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            addEventContentLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            addEventContentLiveData.value = uiState
        })
    }

    val addEventContentLiveData = MutableLiveData<UpdateUiState<String>>()
    // Filled only by postGetSelfEventPlans, which fetches without paging; the paged variant posts
    // to selfEventPlansOtherLiveData.
    val selfEventPlansLiveData = MutableLiveData<UpdateUiState<GetSelfEventPlanResponse>>()
    // Twelve items per page for the paged self event plan list, unlike the lists here that use 10.
    val selfEventPlansPageSize = 12
    // Loads one page of event plans filtered by dicKey. The request is built positionally: page
    // size, page index, the fixed holdType "2", then dicKey as classification. hasMore compares
    // the server's total count with the items covered so far. With size 12 and counts 30: page 1
    // gives 30 > 24, so true; page 2 gives 30 > 36, so false.
    fun loadSelfEventPlansOther(isRefresh: Boolean, dicKey : String) {
        if (isRefresh) {
            selfEventPlansOtherPage = 0
        }
        launchRequest({ getApiService().getSelfEventPlanList(
            GetSelfEventPlansRequest(
                selfEventPlansPageSize,
                selfEventPlansOtherPage,
                "2",
                dicKey
            )
        ) }, { response ->
            val listState = ListDataUiState(
                isSuccess = response.code == 0,
                errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data == null || response.data.isEmpty(),
                hasMore = response.counts > (selfEventPlansOtherPage + 1) * selfEventPlansPageSize,
                isFirstEmpty = selfEventPlansOtherPage == 0 && (response.data == null || response.data.isEmpty()),
                listData = response.data ?: arrayListOf<EventPlanSBean>()
            )
            // The state is posted before the index moves, so isFirstEmpty and hasMore describe the
            // page just loaded.
            selfEventPlansOtherLiveData.value = listState
            // Advances on every code-0 reply, even when hasMore was false, so the next load asks
            // for the page after the last one.
            if (response.code == 0) selfEventPlansOtherPage++
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = isRefresh,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<EventPlanSBean>()
            )
            selfEventPlansOtherLiveData.value = listState
        })
    }
    // Receives both successful and failed pages of the dicKey-filtered plans.
    val selfEventPlansOtherLiveData = MutableLiveData<ListDataUiState<EventPlanSBean>>()
    val eventPlanListLiveData = MutableLiveData<ListDataUiState<GetEventPlanListResponseBean>>()
    val eventPlanPageSize = 10
    // Loads one page of the event plan list for the given schedule value, from page 0 on a
    // refresh. Success is judged by the server code, and paging by the total count.
    fun loadEventPlanList(isRefresh : Boolean, schedule : String) {
        if (isRefresh) eventPlanPage = 0
        launchRequest({ getApiService().getEventPlanList(GetEventPlanListRequest(
            eventPlanPageSize,
            eventPlanPage,
            schedule,
        )) }, { response ->
            val listState = ListDataUiState(
                isSuccess = response.code == 0,
                errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data == null || response.data.isEmpty(),
                hasMore = response.counts > (eventPlanPage + 1) * eventPlanPageSize,
                isFirstEmpty = (response.data == null || response.data.isEmpty()) && eventPlanPage == 0,
                listData = response.data ?: arrayListOf<GetEventPlanListResponseBean>()
            )
            eventPlanListLiveData.value = listState
            // The index moves only when more items remain; for example, counts 15 with page size
            // 10 advances from page 0 to 1 and then stays at 1. This check ignores the response
            // code.
            if (response.counts > (eventPlanPage + 1) * eventPlanPageSize) eventPlanPage++
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<GetEventPlanListResponseBean>()
            )
            eventPlanListLiveData.value = listState
        })
    }
    // Signs out of one time slot of an event; code 0 means success, and an exception posts empty
    // data with its message.
    fun postEventSignOut(eventKey: Int, eventTimeKey: Int) {
        launchRequest({ getApiService().postEventSignOut(eventKey, eventTimeKey) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            eventSignOutLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            eventSignOutLiveData.value = uiState
        })
    }
    val eventSignOutLiveData = MutableLiveData<UpdateUiState<String>>()
    // Signs in to one time slot of an event, using the same result rule and its own LiveData so
    // sign-in and sign-out results stay apart.
    fun postEventSignIn(eventKey: Int, eventTimeKey: Int) {
        launchRequest({ getApiService().postEventSignIn(eventKey, eventTimeKey) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            eventSignInLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            eventSignInLiveData.value = uiState
        })
    }
    val eventSignInLiveData = MutableLiveData<UpdateUiState<String>>()
    // Loads one page of comments for contentKey, with type passed through to the request. A
    // refresh starts again at page 0. The page index advances only on code 0 while the total count
    // exceeds what has been fetched.
    fun loadComment(contentKey: Int, isRefresh: Boolean, type: Int) {
        if (isRefresh) {
            commentPage = 0
        }
        launchRequest({ getApiService().getComment(
            GetCommentRequest(
                commentPageSize,
                commentPage,
                contentKey,
                type
            )
        ) }, { response ->
            // An empty result still gets one placeholder item
            val comments = response.data ?: arrayListOf<GetCommentResponse>()
            // The placeholder is added after the null check, so a successful load never yields an
            // empty list; isEmpty and isFirstEmpty below are therefore false on success, and the
            // placeholder is a default GetCommentResponse.
            if (comments.isEmpty()) {
                val item = GetCommentResponse()
                comments.add(item)
            }
            // Built from commentPage before the increment below, so hasMore compares counts with
            // the page just fetched. With counts 25: page 0 gives 25 > 10, true; page 2 gives 25 >
            // 30, false.
            val listState = ListDataUiState(
                isSuccess = response.code == 0,
                errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = comments.isEmpty(),
                hasMore = response.counts > (commentPage + 1) * commentPageSize,
                isFirstEmpty = commentPage == 0 && comments.isEmpty(),
                listData = comments
            )
            commentLiveData.value = listState
            // Both conditions must hold, so a failed code or the last page leaves commentPage
            // unchanged.
            if (response.code == 0 && response.counts > (commentPage + 1) * commentPageSize) commentPage++
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = isRefresh,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<GetCommentResponse>()
            )
            commentLiveData.value = listState
        })
    }
    val commentLiveData = MutableLiveData<ListDataUiState<GetCommentResponse>>()
    // Page size for comments, read in the request and in the hasMore test.
    val commentPageSize = 10
    val eventContentListLiveData = MutableLiveData<ListDataUiState<GetEventContentListResponse>>()
    // Loads one page of the user's liked events, with paging by total count. The page advances on
    // every code-0 reply, whatever hasMore was.
    fun loadLikeList(isRefresh: Boolean) {
        if (isRefresh) {
            likeListPage = 0
        }
        launchRequest({ getApiService().getEventLikeList(
            GetEventLikeListRequest(
                likePageSize,
                likeListPage
            )
        ) }, { response ->
            val listState = ListDataUiState(
                isSuccess = response.code == 0,
                errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data == null || response.data.isEmpty(),
                hasMore = response.counts > (likeListPage + 1) * likePageSize,
                isFirstEmpty = (response.data == null || response.data.isEmpty()) && likeListPage == 0,
                listData = response.data ?: arrayListOf<GetEventLikeListResponse>()
            )
            likeListLiveData.value = listState
            if (response.code == 0) likeListPage++
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<GetEventLikeListResponse>()
            )
            likeListLiveData.value = listState
        })
    }
    val likeListLiveData = MutableLiveData<ListDataUiState<GetEventLikeListResponse>>()
    val likePageSize = 10

    // Zero-based page index for the attachment list; it also decides whether plan details are
    // posted, since they go out only when it is 0.
    var attachPage = 0

    // Loads one page of an event's attachments, with the event plan riding in the same response.
    // Attachments go to attachLiveData, and the plan goes to eventPlanDetailLiveData on the first
    // page only.
    fun loadEventAttachList(isRefresh: Boolean, eventKey: Int) {
        if (isRefresh) {
            attachPage = 0
        }
        launchRequest({ getApiService().getEventAttachList(
            GetEventAttachListRequest(
                eventKey,
                attachPageSize,
                attachPage
            )
        ) }, { response ->
            val listState = ListDataUiState(
                isSuccess = response.code == 0,
                errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data?.tgEventAttachList == null || response.data.tgEventAttachList.isEmpty(),
                hasMore = response.counts > (attachPage + 1) * attachPageSize,
                isFirstEmpty = attachPage == 0 && (response.data?.tgEventAttachList == null || response.data.tgEventAttachList.isEmpty()),
                listData = response.data?.tgEventAttachList ?: arrayListOf<TgEventAttachListBean>()
            )
            // The attachment list is posted before the plan detail, so an observer of both sees
            // the list first.
            attachLiveData.value = listState
            // The plan details only come with the first page
            if (attachPage == 0) {
                val uiState: UpdateUiState<TgEventPlanBean> =
                    UpdateUiState(isSuccess = response.code == 0, data = response.data?.tgEventPlan, message = response.message)
                eventPlanDetailLiveData.value = uiState
            }
            // Advances only when the code is 0 and counts show more items. With 10 per page and
            // counts 10, page 0 gives 10 > 10, false, so the index stays at 0.
            if (response.code == 0 && response.counts > (attachPage + 1) * attachPageSize) attachPage++
            attachLiveData
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = isRefresh,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<TgEventAttachListBean>()
            )
            // The error path posts the plan detail too, with a default TgEventPlanBean, whatever
            // page was being loaded.
            attachLiveData.value = listState
            val uiState: UpdateUiState<TgEventPlanBean> = UpdateUiState(
                isSuccess = false, data = TgEventPlanBean(), message = e.errorMsg
            )
            eventPlanDetailLiveData.value = uiState
        })
    }
    // Set by loadEventAttachList: on success only when the first page loads, and on failure for
    // any page.
    val eventPlanDetailLiveData = MutableLiveData<UpdateUiState<TgEventPlanBean>>()
    val attachLiveData = MutableLiveData<ListDataUiState<TgEventAttachListBean>>()
    val attachPageSize = 10
    // Fetches the details of one event; failure posts an empty GetActivityDetailsResponse, so data
    // is never null from the error path.
    fun loadActivityDetails(eventKey: Int) {
        launchRequest({ getApiService().getActivityDetails(eventKey) }, { response ->
            val uiState: UpdateUiState<GetActivityDetailsResponse> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            activityDetailsLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<GetActivityDetailsResponse> =
                UpdateUiState(isSuccess = false, data = GetActivityDetailsResponse(), message = e.errorMsg)
            activityDetailsLiveData.value = uiState
        })
    }
    val activityDetailsLiveData = MutableLiveData<UpdateUiState<GetActivityDetailsResponse>>()
    // Reports playback of one attachment; success needs code 0, and failure carries empty data.
    fun playEventAttach(eventAttachKey: Int) {
        launchRequest({ getApiService().playEventAttach(eventAttachKey) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            playAttachLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            playAttachLiveData.value = uiState
        })
    }
    val playAttachLiveData = MutableLiveData<UpdateUiState<String>>()
    // Leaves an event with the given reason; both arguments go straight to the API service call.
    fun quitEvent(eventKey: Int, quitReason: String) {
        launchRequest({ getApiService().quitEvent(eventKey, quitReason) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            quitEventLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            quitEventLiveData.value = uiState
        })
    }
    val quitEventLiveData = MutableLiveData<UpdateUiState<String>>()
    // Zero-based page index for the contents of one communication, keyed by sourceKey in
    // loadEventCommunication.
    var communicationPage = 0
    // Loads one page of a communication's contents. The response carries both the communication
    // and its tfContentList: the list is paged into communicationContentLiveData, and the whole
    // response goes to communicationLiveData only on a refresh.
    fun loadEventCommunication(isRefresh: Boolean, sourceKey: Int) {
        if (isRefresh) {
            communicationPage = 0
        }
        launchRequest({ getApiService().getEventCommunication(
            GetEventCommunicationRequest(
                communicationPageSize,
                communicationPage,
                sourceKey
            )
        ) }, { response ->
            val uiState: UpdateUiState<GetEventCommunicationResponse> =
                UpdateUiState(
                    isSuccess = response.code == 0,
                    data = response.data,
                    message = response.message
                )
            // isEmpty and isFirstEmpty treat a null data, a null tfContentList and an empty list
            // alike, and the list falls back to an empty one.
            val listState = ListDataUiState(
                isSuccess = response.code == 0, errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data?.tfContentList == null || response.data.tfContentList.isEmpty(), hasMore = response.counts > (communicationPage + 1) * communicationPageSize, isFirstEmpty = communicationPage == 0 && (response.data?.tfContentList == null || response.data.tfContentList.isEmpty()),
                listData = response.data?.tfContentList ?: arrayListOf<TfContentList>()
            )
            communicationContentLiveData.value = listState
            // Only refresh loads repost the header data, so loading later pages does not replace
            // what the observer already shows.
            if (isRefresh) {
                communicationLiveData.value = uiState
            }
            // Same two-part test as the other count-based loaders, so a non-zero code never moves
            // the page.
            if (response.code == 0 && response.counts > (communicationPage + 1) * communicationPageSize) communicationPage++
        }, { e ->
            val uiState: UpdateUiState<GetEventCommunicationResponse> =
                UpdateUiState(
                    isSuccess = false, data = GetEventCommunicationResponse(), message = e.errorMsg
                )
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<TfContentList>()
            )
            communicationContentLiveData.value = listState
            // Unlike success, a failure always updates the header LiveData, even when loading
            // later pages.
            communicationLiveData.value = uiState
        })
    }
    val communicationLiveData = MutableLiveData<UpdateUiState<GetEventCommunicationResponse>>()
    val communicationContentLiveData = MutableLiveData<ListDataUiState<TfContentList>>()
    // Page size for communication contents, used in both the request and the hasMore test.
    val communicationPageSize = 10
    // The builder is swapped before launchRequest, so the request uses only the captured body, and
    // parts added after this call go to the next post.
    fun addEventCommunication() {
        // This takes no arguments. Its only input is what builder holds when the call runs, so
        // callers fill builder before calling. A new builder then waits for the next post.
        val body = builder.build()
        builder = MultipartBody.Builder()
        launchRequest({ getApiService().addEventCommunication(body) }, { response ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            addEventCommunicationLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<String> =
                UpdateUiState(isSuccess = false, data = "", message = e.errorMsg)
            addEventCommunicationLiveData.value = uiState
        })
    }
    /**
     * Holds the parts of the next addEventCommunication call; each call starts a new one.
     */
    var builder = MultipartBody.Builder()
    // Gets the result of each addEventCommunication call, with empty data on failure.
    val addEventCommunicationLiveData = MutableLiveData<UpdateUiState<String>>()
    var communicationListPage = 0
    // Loads one page of the communication list with the shared count-based paging, from page 0 on
    // a refresh. The page advances only on code 0 while more items remain.
    fun loadEventCommunicationList(isRefresh: Boolean) {
        if (isRefresh) {
            communicationListPage = 0
        }
        launchRequest({ getApiService().getEventCommunicationList(
            GetEventCommunicationListRequest(
                communicationListPageSize,
                communicationListPage
            )
        ) }, { response ->
            val listState = ListDataUiState(
                isSuccess = response.code == 0, errMessage = response.message,
                isRefresh = isRefresh,
                isEmpty = response.data == null || response.data.isEmpty(), hasMore = response.counts > (communicationListPage + 1) * communicationListPageSize, isFirstEmpty = communicationListPage == 0 && (response.data == null || response.data.isEmpty()),
                listData = response.data ?: arrayListOf<TfContentList>()
            )
            communicationListLiveData.value = listState
            if (response.code == 0 && response.counts > (communicationListPage + 1) * communicationListPageSize) communicationListPage++
        }, { e ->
            val listState = ListDataUiState(
                isSuccess = false,
                errMessage = e.errorMsg,
                isRefresh = false,
                isEmpty = false,
                hasMore = false,
                isFirstEmpty = false,
                listData = arrayListOf<TfContentList>()
            )
            communicationListLiveData.value = listState
        })
    }
    // Ten items per page for the communication list, used in the request and in hasMore.
    val communicationListPageSize = 10
    val communicationListLiveData = MutableLiveData<ListDataUiState<TfContentList>>()
    // Fetches self event plans without paging: page size and index are sent as null, holdType is
    // "2" and classification is dicKey. The result goes to selfEventPlansLiveData, and failure
    // posts an empty GetSelfEventPlanResponse.
    fun postGetSelfEventPlans(dicKey : String = ""){
        launchRequest({ getApiService().getSelfEventPlans(
        GetSelfEventPlansRequest(null, null, "2", dicKey)
        ) }, { response ->
            val uiState: UpdateUiState<GetSelfEventPlanResponse> =
                UpdateUiState(isSuccess = response.code == 0, data = response.data, message = response.message)
            selfEventPlansLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<GetSelfEventPlanResponse> =
                UpdateUiState(isSuccess = false, data = GetSelfEventPlanResponse(), message = e.errorMsg)
            selfEventPlansLiveData.value = uiState
        })
    }
    // Loads the events the current user has joined. The extension reads the user id from
    // AppCache.user with !!, so calling this with no cached user throws before the request is
    // sent.
    fun getUserAttendEvent() {
        launchRequest({ getApiService().getUserAttendEvent() }, { response ->
            val uiState: UpdateUiState<ArrayList<JoinActivityBean>> =
                UpdateUiState(
                    isSuccess = response.code == 0,
                    data = response.data,
                    message = response.message
                )
            joinActivityLiveData.value = uiState
        }, { e ->
            val uiState: UpdateUiState<ArrayList<JoinActivityBean>> =
                UpdateUiState(
                    isSuccess = false,
                    data = arrayListOf<JoinActivityBean>(),
                    message = e.errorMsg
                )
            joinActivityLiveData.value = uiState
        })
    }
    // Holds the joined-event list; the error path posts an empty list, never null.
    val joinActivityLiveData = MutableLiveData<UpdateUiState<ArrayList<JoinActivityBean>>>()
}
