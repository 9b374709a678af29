/*
 * Sends an enrolment request carrying only trainId and returns the service's enroll result.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

suspend fun AppApiService.postEnrolled(trainId: String) = run {
        getApiService().enroll(EnrolledRequest(trainId = trainId))
    }
