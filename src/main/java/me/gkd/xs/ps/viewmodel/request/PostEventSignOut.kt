package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

/**
 * Sign-out reuses EnrolledRequest without a trainId, with sourceFlg fixed to "2" as in sign-in.
 */
suspend fun AppApiService.postEventSignOut(eventKey: String,eventTimeKey:String) = run {
        getApiService().eduSignOut(EnrolledRequest(eventKey = eventKey, eventTimeKey = eventTimeKey, sourceFlg = "2"))
    }
