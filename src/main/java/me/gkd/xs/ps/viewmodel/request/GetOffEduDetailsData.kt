package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

/**
 * Reuses the enrolment request type with only trainId set.
 */
suspend fun AppApiService.getOffEduDetailsData(trainId: String) = run {
        getApiService().getEduDetails(EnrolledRequest(trainId = trainId))
    }
