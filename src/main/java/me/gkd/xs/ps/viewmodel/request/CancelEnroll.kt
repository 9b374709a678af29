package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.EnrolledRequest

/**
 * @描述:取消报名
 */
suspend fun AppApiService.cancelEnroll(
    trainId: String,
) = getApiService().cancelEnroll(
    EnrolledRequest(
        trainId = trainId
    )
)
