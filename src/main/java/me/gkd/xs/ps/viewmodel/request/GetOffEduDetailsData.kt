package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

/**
 * Reuses the enrolment request type with only trainId set; result goes to _getOffEduDetailsData.
 */
suspend fun RequestTrainViewModel.getOffEduDetailsData(trainId: String) = request({
        getApiService().getEduDetails(EnrolledRequest(trainId = trainId))
    }, _getOffEduDetailsData)
