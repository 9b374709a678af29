package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

/**
 * Sign-out reuses EnrolledRequest without a trainId, with sign fixed to "2" as in sign-in.
 */
suspend fun RequestTrainViewModel.postEventSignOut(eventKey: String,eventTimeKey:String) = request({
        getApiService().eduSignOut(EnrolledRequest(eventKey = eventKey, eventTimeKey = eventTimeKey, sign = "2"))
    }, _postEventSignOut)
