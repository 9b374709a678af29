/*
 * Each public method starts one request through getApiService and writes the outcome into one
 * LiveData that screens observe. With launchRequest, the success lambda wraps the reply as an
 * UpdateUiState or ListDataUiState, counting code 0 as success. The failure lambda posts a failed
 * state carrying the error message, so observers get a value on both paths. requestVersion instead
 * goes through request into the ResultState field.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.appContext
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.launchRequest
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.network.result.ListDataUiState
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.UserInfo
import me.gkd.xs.ps.data.model.bean.body.CancelInterviewRequest
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewDateListResponse
import me.gkd.xs.ps.data.model.bean.body.QueryInterviewListResponse
import me.gkd.xs.ps.data.model.bean.body.ReserveInterviewRequest
import me.gkd.xs.ps.data.model.bean.evaluation.PaperListResponse
import me.gkd.xs.ps.data.model.bean.home.AgendaListResponse
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListRequest
import me.gkd.xs.ps.data.model.bean.home.GetAnnouncementListResponse
import me.gkd.xs.ps.data.model.bean.home.GetConsultInfoResponse
import me.gkd.xs.ps.data.model.bean.home.HomeResponse
import me.gkd.xs.ps.data.model.bean.home.PostCheckInterviewSateResponse
import me.gkd.xs.ps.data.model.bean.home.QueryAgendaRequest
import me.gkd.xs.ps.data.model.bean.home.QueryResponse
import me.gkd.xs.ps.data.model.bean.home.VersionBean
import me.gkd.xs.state.ResultState

/**
 * Requests of the home page and the screens opened from it: version, home data, hot line,
 * interview state and booking, agenda, announcements and the consult quota. Requests that name
 * the user need a cached user.
 */
class RequestHomeViewModel : BaseViewModel() {
    /**
     * The only ResultState field; request fills it, while every other field is filled inside
     * launchRequest callbacks.
     */
    val versionResult = MutableLiveData<ResultState<VersionBean>>()
    val homeData = MutableLiveData<UpdateUiState<HomeResponse>>()
    /**
     * Holds the paper rows of the home page; loadHome posts it together with homeData.
     */
    val listData = MutableLiveData<ListDataUiState<PaperListResponse.paperlistData>>()
    val hotLineUrl = MutableLiveData<UpdateUiState<String>>()
    val interviewState = MutableLiveData<UpdateUiState<PostCheckInterviewSateResponse>>()
    val consultInfoData = MutableLiveData<UpdateUiState<GetConsultInfoResponse>>()
    val agendaResult = MutableLiveData<UpdateUiState<AgendaListResponse>>()
    val queryResult = MutableLiveData<UpdateUiState<QueryResponse>>()
    private val addAgendaState = MutableLiveData<UpdateUiState<Any>>()
    val announcementListData = MutableLiveData<ListDataUiState<GetAnnouncementListResponse>>()
    val interviewDateListResult = MutableLiveData<UpdateUiState<QueryInterviewDateListResponse>>()
    val reserveInterviewResult = MutableLiveData<UpdateUiState<String>>()
    private val interviewListState = MutableLiveData<UpdateUiState<QueryInterviewListResponse>>()
    private val cancelInterviewState = MutableLiveData<UpdateUiState<String>>()

    /**
     * Page size of the home paper list; a full page means another may follow.
     */
    private val homePageSize = 10

    /**
     * Each returns the same MutableLiveData instance on every call, so observers of a private
     * field all see one stream.
     */
    fun addAgendaResult() = addAgendaState
    fun interviewListResult() = interviewListState
    fun cancelInterviewResult() = cancelInterviewState

    /**
     * Sends the installed version name and posts the server's version settings.
     */
    fun requestVersion() {
        // When AppCache has no version name, empty text is sent in its place.
        request({ getApiService().getConfig(VersionBean.Request(AppCache.getVersionName(appContext) ?: "")) }, versionResult)
    }

    /**
     * Page 0 refreshes the header data and the paper list; later pages add papers.
     */
    fun loadHome(page: Int) {
        // The list state's flags are, in order: code 0, page 0, no papers, papers.size at least
        // homePageSize, and page 0 with no papers. For example, page 0 with 10 papers gives true,
        // true, false, true, false. Page 1 with 4 papers gives a full-page flag of false, so no
        // further page is signalled.
        launchRequest({ getApiService().getHomeData(HomeResponse.request(AppCache.user!!.userID, page, homePageSize)) }, {
            // homeData is posted for every page, so its observers run on later pages too.
            homeData.value = UpdateUiState(it.code == 0, it.data, it.message)
            // A missing paperList is treated as an empty page.
            val papers = it.data?.paperList ?: arrayListOf()
            listData.value = ListDataUiState(
                it.code == 0, it.message, page == 0, papers.isEmpty(),
                papers.size >= homePageSize, page == 0 && papers.isEmpty(), papers
            )
        }, {
            homeData.value = UpdateUiState(false, null, it.errorMsg)
            // A failed list state carries only success, message and the page-0 flag; the other
            // values are left to the class defaults.
            listData.value = ListDataUiState(false, it.errorMsg, page == 0)
        })
    }

    /**
     * Fetches the hot line page; its rich text is what the hot line item shows.
     */
    fun loadHomeConfig() {
        launchRequest({ getApiService().getHotlineContent() }, {
            // Missing data gives empty rich text, so the observer still gets a value it can show.
            hotLineUrl.value = UpdateUiState(it.code == 0, it.data?.richTextContent ?: "", it.message)
        }, { hotLineUrl.value = UpdateUiState(false, "", it.errorMsg) })
    }

    /**
     * This method and the rest below, apart from loadData, share one shape. Code 0 means success,
     * the reply's data and message pass through unchanged, and a failure posts the error message.
     */
    fun loadInterviewState() {
        launchRequest({ getApiService().checkInterviewState(PostCheckInterviewSateResponse.Request(AppCache.user!!.userID)) }, {
            interviewState.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { interviewState.value = UpdateUiState(false, null, it.errorMsg) })
    }

    fun getConsultInfoData() {
        launchRequest({ getApiService().getConsultInfo() }, {
            consultInfoData.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { consultInfoData.value = UpdateUiState(false, null, it.errorMsg) })
    }

    fun loadAgendaList() {
        launchRequest({ getApiService().getHomeAgenda(UserInfo.userID(AppCache.user!!.userID)) }, {
            agendaResult.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { agendaResult.value = UpdateUiState(false, null, it.errorMsg) })
    }

    fun queryAgendaByDate(date: String) {
        launchRequest({ getApiService().queryAgenda(QueryAgendaRequest(AppCache.user!!.userID, date)) }, {
            queryResult.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { queryResult.value = UpdateUiState(false, null, it.errorMsg) })
    }

    fun addAgenda(agenda: AgendaListResponse.newAgenda) {
        launchRequest({ getApiService().insertAgenda(agenda) }, {
            addAgendaState.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { addAgendaState.value = UpdateUiState(false, null, it.errorMsg) })
    }

    /**
     * The announcement request carries no page, so every load brings the whole list.
     */
    fun loadData(isRefresh: Boolean) {
        // The full-page flag is always false here, so load-more never asks for more. A refresh
        // with an empty list sets both empty flags. A non-refresh load with an empty list sets
        // only the no-rows flag.
        launchRequest({ getApiService().getAnnouncementList(GetAnnouncementListRequest()) }, {
            val list = it.data ?: arrayListOf()
            announcementListData.value = ListDataUiState(
                it.code == 0, it.message, isRefresh, list.isEmpty(), false, isRefresh && list.isEmpty(), list
            )
        }, { announcementListData.value = ListDataUiState(false, it.errorMsg, isRefresh) })
    }

    fun queryInterviewDateList() {
        launchRequest({ getApiService().queryInterviewDateList(QueryInterviewDateListResponse.Request(AppCache.user!!.userID)) }, {
            interviewDateListResult.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { interviewDateListResult.value = UpdateUiState(false, null, it.errorMsg) })
    }

    /**
     * On success the data is the meeting room number; a refusal carries the server's data too.
     */
    fun reserveInterview(request: ReserveInterviewRequest) {
        launchRequest({ getApiService().reserveInterview(request) }, {
            // Missing data becomes empty text, on success and on refusal alike.
            reserveInterviewResult.value = UpdateUiState(it.code == 0, it.data ?: "", it.message)
        }, { reserveInterviewResult.value = UpdateUiState(false, "", it.errorMsg) })
    }

    fun queryInterviewList() {
        // Reuses the date-list request body, which carries only the user id.
        launchRequest({ getApiService().queryInterviewList(QueryInterviewDateListResponse.Request(AppCache.user!!.userID)) }, {
            interviewListState.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { interviewListState.value = UpdateUiState(false, null, it.errorMsg) })
    }

    fun cancelInterview(request: CancelInterviewRequest) {
        launchRequest({ getApiService().cancelInterview(request) }, {
            // A failure posts empty text rather than null, like the other String results in this
            // class.
            cancelInterviewState.value = UpdateUiState(it.code == 0, it.data, it.message)
        }, { cancelInterviewState.value = UpdateUiState(false, "", it.errorMsg) })
    }
}
