package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.message.ConversationBean
import me.gkd.xs.ps.data.model.bean.huodong.AddEventContentRequest
import me.gkd.xs.ps.data.model.bean.huodong.AddEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.CancelEventRegisterRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventSignInRequest
import me.gkd.xs.ps.data.model.bean.huodong.EventSignOutRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetActivityDetailsRequest
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPlanResponse
import me.gkd.xs.ps.data.model.bean.huodong.GetSelfEventPlansRequest
import me.gkd.xs.ps.data.model.bean.huodong.LikeEventRequest

class RequestHuoDongViewModel {

    /**
     * Sign-in sends both keys as strings, while sign-out below sends them as Int, so the two
     * request types are not interchangeable.
     */
    suspend fun postEventSignIn(eventKey: Int, eventTimeKey: Int) =
        getApiService().eventSignIn(
            EventSignInRequest(
                eventKey = eventKey.toString(),
                eventTimeKey = eventTimeKey.toString()
            )
        )

    suspend fun postEventSignOut(eventKey: Int, eventTimeKey: Int) =
        getApiService().eventSignOut(
            EventSignOutRequest(
                eventKey = eventKey,
                eventTimeKey = eventTimeKey
            )
        )

    /**
     * flag is sent unchanged as pkRegister and status as registerStatus.
     */
    suspend fun postAddEventRegister(eventKey: Int, status: String, flag: Int) =
        getApiService().addEventRegister(
            AddEventRegisterRequest(
                eventKey = eventKey.toString(),
                registerStatus = status,
                pkRegister = flag
            )
        )

    /**
     * Needs a logged-in user: if AppCache.user is null, the !! throws a NullPointerException
     * before any request is sent.
     */
    suspend fun getUserAttendEvent() =
        getApiService().getUserAttendEvents(ConversationBean(AppCache.user!!.userID))

    suspend fun getActivityDetails(eventKey: Int) =
        getApiService().getActivityDetails(GetActivityDetailsRequest(eventKey))

    /**
     * eventNo must be a decimal integer string; empty or non-numeric input throws
     * NumberFormatException here.
     */
    suspend fun getActivityParticulars(eventNo: String) =
        getApiService().getEventPlan(GetEventPlanResponse.Request(eventNo.toInt()))

    suspend fun postAddEventContent(eventKey: Int, comment: String, starRate: Int) =
        getApiService().addEventContent(
            AddEventContentRequest(
                eventKey = eventKey,
                eventContent = comment,
                pingFen = starRate
            )
        )

    /**
     * Cancelling a like reuses LikeEventRequest; only the endpoint differs.
     */
    suspend fun postCancelLikeEvent(eventNo: Int) =
        getApiService().cancelLikeEvent(LikeEventRequest(eventNo = eventNo))

    suspend fun postCancelEventRegister(eventKey: Int) =
        getApiService().cancelEventRegister(CancelEventRegisterRequest(eventKey))

    /**
     * finishFlag is always sent as "2", so callers choose only the date, taken from dicKey.
     */
    suspend fun postGetSelfEventPlans(dicKey: String) =
        getApiService().getSelfEventPlans(
            GetSelfEventPlansRequest(
                finishFlag = "2",
                eventDate = dicKey
            )
        )
}
