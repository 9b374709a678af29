/*
 * Sends counselor leave, relieve, long-term arrangement and blacklist requests to the API and
 * turns each reply into a LiveData state that the UI observes. Extension functions on
 * AppApiService build the request bodies, adding the cached user's ID where a call needs it.
 * RequestApplicationViewModel calls those extensions, or the service directly, inside
 * launchRequest. Each view-model method posts one UpdateUiState or ListDataUiState to its own
 * MutableLiveData: from the second lambda with isSuccess taken from code == 0, or from the third
 * with isSuccess false. The four paged lists each keep a page index that a refresh resets to 0 and
 * that a successful load advances only while the server's total reaches past the rows already
 * covered.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.body.application.AddApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.AddCounselorLeaveRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetApplyRelieveResponseBean
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetBlacklistNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistRequestBean
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingBlacklistResponseBean
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongRequestBean
import me.gkd.xs.ps.data.model.bean.body.application.GetConsultingLongResponseBean
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetLongNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleRequest
import me.gkd.xs.ps.data.model.bean.body.application.GetNextWeekScheduleResponse
import me.gkd.xs.ps.data.model.bean.body.application.GetRelieveNameListResponse
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveBean
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveRequest
import me.gkd.xs.ps.data.model.bean.body.application.ShowCounselorLeaveResponseBean
import me.gkd.xs.ps.data.model.bean.body.application.UpdateApplyRelieveRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateConsultingBlacklistRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateCounselorLeaveRequest

    /**
     * Packs the record ID and the chosen state into an UpdateConsultingLongRequest and sends it
     * through getApiService(), so the view model can call it as
     * getApiService().postUpdateConsultingLong(...).
     */
    suspend fun AppApiService.postUpdateConsultingLong(consultingLongID: Int, consultingLongState: Int) = run {
        val request = UpdateConsultingLongRequest(consultingLongID, consultingLongState)
        getApiService().updateConsultingLong(request)
    }

    suspend fun AppApiService.postUpdateCounselorLeave(leaveID: Int, status: Int) = run {
        // AppCache.user!! throws a NullPointerException when no user is cached, so this may only
        // run while AppCache holds a user.
        val userId = AppCache.user!!.userID
        val request = UpdateCounselorLeaveRequest(userId, leaveID, status)
        getApiService().updateCounselorLeave(request)
    }

    /**
     * Forwards the caller's request unchanged; it exists so every call in the view model goes
     * through a post-prefixed extension.
     */
    suspend fun AppApiService.postAddApplyRelieve(request: AddApplyRelieveRequest) = addApplyRelieve(request)

    /**
     * The people the current user may apply for, found by the user's ID.
     */
    suspend fun AppApiService.postGetRelieveNameList() =
        getRelieveNameList(LoginResponse.LoginResponseBeanRequest(userID = AppCache.user!!.userID))

    /**
     * Same shape as postUpdateConsultingLong: an ID and a new state become one update request.
     */
    suspend fun AppApiService.postUpdateApplyRelieve(relieveRecordID: Int, relieveRecordState: Int) =
        updateApplyRelieve(UpdateApplyRelieveRequest(relieveRecordID, relieveRecordState))

    suspend fun AppApiService.postAddConsultingLong(request: AddConsultingLongRequest) = addConsultingLong(request)

    /**
     * Lists and schedules are the current counselor's, named by the user's ID.
     */
    suspend fun AppApiService.postGetLongNameList() = getLongNameList(GetLongNameListRequest(AppCache.user!!.userID))

    /**
     * Depends on the cached user in the same way as postGetLongNameList and throws if there is
     * none.
     */
    suspend fun AppApiService.postGetNextWeekSchedule() =
        getNextWeekSchedule(GetNextWeekScheduleRequest(AppCache.user!!.userID))

    suspend fun AppApiService.postAddConsultingBlacklist(request: AddConsultingBlacklistRequest) = addConsultingBlacklist(request)

    /**
     * The query is passed on exactly as given, with no trimming or empty check, so an empty query
     * still sends a request.
     */
    suspend fun AppApiService.postGetBlacklistNameList(query: String) = getBlacklistNameList(GetBlacklistNameListRequest(query))

    /**
     * Wraps the blacklist record ID and its new state in one update request.
     */
    suspend fun AppApiService.postUpdateConsultingBlacklist(consultingBlacklistID: Int, consultingBlacklistState: Int) =
        updateConsultingBlacklist(UpdateConsultingBlacklistRequest(consultingBlacklistID, consultingBlacklistState))

/**
 * Page counters are plain fields that change only inside success lambdas, so a failed load leaves
 * the next request on the same page.
 */
class RequestApplicationViewModel : BaseViewModel() {

    /**
     * 新增请假审核
     */
    val addCounselorLeaveResult = MutableLiveData<UpdateUiState<String>>()

    // The caller builds the whole request; the posted state copies data and message straight from
    // the reply.
    fun postAddCounselorLeave(request: AddCounselorLeaveRequest) {
        launchRequest({
            getApiService().addCounselorLeave(request)
        }, {
            addCounselorLeaveResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // On failure data is an empty string and the message is errorMsg, so observers should
            // branch on isSuccess rather than on data.
            addCounselorLeaveResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }

    /**
     * 请假记录
     */
    val showCounselorLeaveList = MutableLiveData<ListDataUiState<ShowCounselorLeaveResponseBean>>()

    // Zero-based index of the next page to request; a refresh resets it and a load that leaves
    // more rows advances it.
    private var counselorLeavePage = 0
    // Rows per page; the hasMore test multiplies by it, so changing it moves the point where
    // paging stops.
    private var counselorLeavePageSize = 10

    fun postShowCounselorLeave(isRefresh: Boolean) {
        // A refresh restarts at page 0, while a load-more keeps the current index.
        if (isRefresh) counselorLeavePage = 0

        launchRequest({
            // Page size and index are sent as strings, and entity is the cached user's ID, which
            // throws if no user is cached.
            getApiService().showCounselorLeave(
                request = ShowCounselorLeaveRequest(
                    form = ShowCounselorLeaveBean(
                        entity = AppCache.user!!.userID,
                        pageSize = counselorLeavePageSize.toString(),
                        pageIndex = counselorLeavePage.toString()
                    )
                )
            )
        }, {
            // hasMore compares the server's counts with all rows up to and including this page.
            // With counts 25 and size 10, page 0 gives 25 > 10, page 1 gives 25 > 20, and page 2
            // gives 25 > 30, which is false. A null data counts as 0, so hasMore is false and
            // isEmpty is true.
            showCounselorLeaveList.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data?.lists.isNullOrEmpty(),
                hasMore = (it.data?.counts ?: 0) > (counselorLeavePage + 1) * counselorLeavePageSize,
                isFirstEmpty = it.data?.lists.isNullOrEmpty() && counselorLeavePage == 0,
                listData = it.data?.lists ?: arrayListOf()
            )
            // The index moves only after the state is posted, so isFirstEmpty and hasMore above
            // describe the page just loaded. In the example it goes from 0 to 1 to 2 and then
            // stays at 2.
            if ((it.data?.counts ?: 0) > (counselorLeavePage + 1) * counselorLeavePageSize) {
                counselorLeavePage += 1
            }
        }, {
            // Fields not named here, isRefresh among them, take ListDataUiState's defaults, and
            // the page index is left as it was.
            showCounselorLeaveList.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                listData = ArrayList()
            )
        })
    }

    /**
     * 审核请假申请
     */
    val updateCounselorLeaveResult = MutableLiveData<UpdateUiState<String>>()

    fun postUpdateCounselorLeave(leaveID: Int, status: Int) {
        launchRequest({
            // Only LeaveID and status are named, so the constructor's other parameter keeps its
            // default value.
            getApiService().updateCounselorLeave(
                request = UpdateCounselorLeaveRequest(
                    LeaveID = leaveID,
                    status = status
                )
            )
        }, {
            updateCounselorLeaveResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // Same failure shape as the other update results: an empty string as data and errorMsg
            // as the message.
            updateCounselorLeaveResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }

    //==============================================================================================
    // 请离申请相关
    //==============================================================================================

    /**
     * 新增请离申请
     */
    val addApplyRelieveResult = MutableLiveData<UpdateUiState<String>>()

    fun postAddApplyRelieve(request: AddApplyRelieveRequest) {
        launchRequest({
            // Goes through the postAddApplyRelieve extension, which hands the request to
            // addApplyRelieve unchanged.
            getApiService().postAddApplyRelieve(
                request = request
            )
        }, {
            addApplyRelieveResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // An empty string as data marks failure, and the message comes from the error.
            addApplyRelieveResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }

    /**
     * 获取请离来自人列表
     */
    val relieveNameList = MutableLiveData<UpdateUiState<ArrayList<GetRelieveNameListResponse>>>()

    fun postGetRelieveNameList() {
        launchRequest({
            // The extension fills in the cached user's ID, so this call throws if no user is
            // cached.
            getApiService().postGetRelieveNameList()
        }, {
            relieveNameList.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // On failure the list is an empty ArrayList rather than null, so on this path
            // observers can iterate data without a null check.
            relieveNameList.value = UpdateUiState(
                isSuccess = false,
                data = ArrayList(),
                message = it.errorMsg
            )
        })
    }

    // Paged relieve applications; the list is filled by postGetApplyRelieve and kept in step with
    // applyRelievePage.
    val applyRelieveList = MutableLiveData<ListDataUiState<GetApplyRelieveResponseBean>>()
    // Zero-based index of the next relieve page; reset by refresh and advanced after a load that
    // leaves more rows.
    private var applyRelievePage = 0
    private var applyRelievePageSize = 10

    /**
     * 获取请离申请列表
     */
    fun postGetApplyRelieve(isRefresh: Boolean) {
        // Refresh starts over at the first page; otherwise the index left by the last successful
        // load is used.
        if (isRefresh) applyRelievePage = 0

        launchRequest({
            // Unlike the leave list, this request carries no user ID, only the page size and index
            // as strings.
            getApiService().getApplyRelieve(
                request = GetApplyRelieveRequest(
                    pageSize = applyRelievePageSize.toString(),
                    pageIndex = applyRelievePage.toString()
                )
            )
        }, {
            // Same paging rule as the leave list, but the total is read from count, not counts.
            // With count 10 and size 10, page 0 gives 10 > 10, which is false, so one exactly full
            // page ends paging.
            applyRelieveList.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data?.lists.isNullOrEmpty(),
                hasMore = (it.data?.count ?: 0) > (applyRelievePage + 1) * applyRelievePageSize,
                isFirstEmpty = it.data?.lists.isNullOrEmpty() && applyRelievePage == 0,
                listData = it.data?.lists ?: arrayListOf()
            )
            // Advances only when hasMore held, keeping the index on the last real page once the
            // total is reached.
            if ((it.data?.count ?: 0) > (applyRelievePage + 1) * applyRelievePageSize) {
                applyRelievePage += 1
            }
        }, {
            // A failure posts an empty list and leaves applyRelievePage untouched, so a retry asks
            // for the same page.
            applyRelieveList.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                listData = ArrayList()
            )
        })
    }

    /**
     * 审核请离申请
     */
    val updateApplyRelieveResult = MutableLiveData<UpdateUiState<String>>()

    fun postUpdateApplyRelieve(relieveRecordID: Int, relieveRecordState: Int) {
        launchRequest({
            // The extension builds UpdateApplyRelieveRequest from the record ID and the new state.
            getApiService().postUpdateApplyRelieve(relieveRecordID, relieveRecordState)
        }, {
            updateApplyRelieveResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            updateApplyRelieveResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }


    //==============================================================================================
    // 长期安排相关
    //==============================================================================================

    /**
     * 新增长期安排
     */
    val addConsultingLongResult = MutableLiveData<UpdateUiState<String>>()

    fun postAddConsultingLong(request: AddConsultingLongRequest) {
        launchRequest({
            // Sent through the postAddConsultingLong extension, which forwards the request
            // unchanged.
            getApiService().postAddConsultingLong(
                request = request
            )
        }, {
            addConsultingLongResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            addConsultingLongResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }


    /**
     * 获取长期安排人列表
     */
    val longNameList = MutableLiveData<UpdateUiState<ArrayList<GetLongNameListResponse>>>()

    fun postGetLongNameList() {
        launchRequest({
            // The extension fills in the cached user's ID, and the call throws if none is cached.
            getApiService().postGetLongNameList()
        }, {
            longNameList.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // Failure posts an empty list so observers receive a usable ArrayList.
            longNameList.value = UpdateUiState(
                isSuccess = false,
                data = ArrayList(),
                message = it.errorMsg
            )
        })
    }

    /**
     * 获取长期安排
     */

    val consultingLongList = MutableLiveData<ListDataUiState<GetConsultingLongResponseBean>>()
    // Zero-based index of the next arrangement page; reset by refresh and advanced after a load
    // that leaves more rows.
    private var consultingLongPage = 0
    private var consultingLongPageSize = 10

    fun postGetConsultingLong(isRefresh: Boolean) {
        // A refresh resets to page 0 before the request is built, so the form below carries the
        // new index.
        if (isRefresh) consultingLongPage = 0

        launchRequest({
            // Page values travel inside a GetConsultingLongRequestBean form wrapped in the
            // request.
            getApiService().getConsultingLong(
                request = GetConsultingLongRequest(
                    form = GetConsultingLongRequestBean(
                        pageSize = consultingLongPageSize.toString(),
                        pageIndex = consultingLongPage.toString()
                    )
                )
            )
        }, {
            // With null or empty lists on page 0, isEmpty and isFirstEmpty are both true. On a
            // later page only isEmpty is true, which lets the UI tell "no data at all" apart from
            // "no more rows".
            consultingLongList.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data?.lists.isNullOrEmpty(),
                hasMore = (it.data?.count ?: 0) > (consultingLongPage + 1) * consultingLongPageSize,
                isFirstEmpty = it.data?.lists.isNullOrEmpty() && consultingLongPage == 0,
                listData = it.data?.lists ?: arrayListOf()
            )
            // The same test as hasMore is repeated here, so the two can't disagree about whether
            // the index moves.
            if ((it.data?.count ?: 0) > (consultingLongPage + 1) * consultingLongPageSize) {
                consultingLongPage += 1
            }
        }, {
            // Failure keeps consultingLongPage as it was and posts an empty list.
            consultingLongList.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                listData = ArrayList()
            )
        })
    }

    /**
     * 审核长期安排
     */
    val updateConsultingLongResult = MutableLiveData<UpdateUiState<String>>()

    fun postUpdateConsultingLong(consultingLongID: Int, consultingLongState: Int) {
        launchRequest({
            // The extension turns the ID and state into UpdateConsultingLongRequest.
            getApiService().postUpdateConsultingLong(consultingLongID, consultingLongState)
        }, {
            updateConsultingLongResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            updateConsultingLongResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }

    //==============================================================================================
    // 新增黑名单相关
    //==============================================================================================

    /**
     * 获取下周课表人员
     */
    val nextWeekScheduleList = MutableLiveData<UpdateUiState<ArrayList<GetNextWeekScheduleResponse>>>()

    fun postGetNextWeekSchedule() {
        launchRequest({
            // The extension sends the cached user's ID and throws if no user is cached.
            getApiService().postGetNextWeekSchedule()
        }, {
            nextWeekScheduleList.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            // Failure posts an empty ArrayList, matching the other name-list results.
            nextWeekScheduleList.value = UpdateUiState(
                isSuccess = false,
                data = ArrayList(),
                message = it.errorMsg
            )
        })
    }

    /**
     * 新增列入黑名单
     */
    val addConsultingBlacklistResult = MutableLiveData<UpdateUiState<String>>()

    fun postAddConsultingBlacklist(request: AddConsultingBlacklistRequest) {
        launchRequest({
            // The request is forwarded unchanged through the postAddConsultingBlacklist extension.
            getApiService().postAddConsultingBlacklist(request)
        }, {
            addConsultingBlacklistResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            addConsultingBlacklistResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }

    /**
     * 获取新增列入黑名单的人员名字
     */
    val blacklistNameList = MutableLiveData<UpdateUiState<ArrayList<GetBlacklistNameListResponse>>>()

    fun postGetBlacklistNameList(query: String) {
        launchRequest({
            // The query reaches the server exactly as given, so each call, even with an empty
            // string, makes a request.
            getApiService().postGetBlacklistNameList(query)
        }, {
            blacklistNameList.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            blacklistNameList.value = UpdateUiState(
                isSuccess = false,
                data = ArrayList(),
                message = it.errorMsg
            )
        })
    }

    //==============================================================================================
    // 审核黑名单相关
    //==============================================================================================

    val consultingBlacklistList = MutableLiveData<ListDataUiState<GetConsultingBlacklistResponseBean>>()
    // Zero-based index of the next blacklist page; reset by refresh and advanced after a load that
    // leaves more rows.
    private var consultingBlacklistPage = 0
    private var consultingBlacklistPageSize = 10

    /**
     * 获取黑名单列表
     */
    fun postGetConsultingBlacklist(isRefresh: Boolean) {
        // A refresh sets the index to 0 before the form is built.
        if (isRefresh) consultingBlacklistPage = 0

        launchRequest({
            // Page values sit in a GetConsultingBlacklistRequestBean form, as in the arrangement
            // list.
            getApiService().getConsultingBlacklist(
                request = GetConsultingBlacklistRequest(
                    form = GetConsultingBlacklistRequestBean(
                        pageSize = consultingBlacklistPageSize.toString(),
                        pageIndex = consultingBlacklistPage.toString()
                    )
                )
            )
        }, {
            // hasMore and the advance below use the same count test. With count 11 and size 10,
            // page 0 gives 11 > 10, page 1 gives 11 > 20, which is false, so two pages are loaded.
            consultingBlacklistList.value = ListDataUiState(
                isSuccess = it.code == 0,
                errMessage = it.message,
                isRefresh = isRefresh,
                isEmpty = it.data?.lists.isNullOrEmpty(),
                hasMore = (it.data?.count ?: 0) > (consultingBlacklistPage + 1) * consultingBlacklistPageSize,
                isFirstEmpty = it.data?.lists.isNullOrEmpty() && consultingBlacklistPage == 0,
                listData = it.data?.lists ?: arrayListOf()
            )
            // The index changes only after the state is built, so isFirstEmpty refers to the page
            // that was requested.
            if ((it.data?.count ?: 0) > (consultingBlacklistPage + 1) * consultingBlacklistPageSize) {
                consultingBlacklistPage += 1
            }
        }, {
            // A failed load leaves consultingBlacklistPage unchanged and posts an empty list.
            consultingBlacklistList.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                listData = ArrayList()
            )
        })
    }

    /**
     * 审核黑名单
     */
    val updateConsultingBlacklistResult = MutableLiveData<UpdateUiState<String>>()

    fun postUpdateConsultingBlacklist(consultingBlacklistID: Int, consultingBlacklistState: Int) {
        launchRequest({
            // The extension wraps the record ID and the new state in
            // UpdateConsultingBlacklistRequest.
            getApiService().postUpdateConsultingBlacklist(consultingBlacklistID, consultingBlacklistState)
        }, {
            updateConsultingBlacklistResult.value = UpdateUiState(
                isSuccess = it.code == 0,
                data = it.data,
                message = it.message
            )
        }, {
            updateConsultingBlacklistResult.value = UpdateUiState(isSuccess = false, data = "", message = it.errorMsg)
        })
    }
}
