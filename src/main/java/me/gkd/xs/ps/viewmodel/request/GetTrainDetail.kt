package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.TrainDetailRequest

/**
 * The train id is sent as the request's trainId field.
 */
suspend fun AppApiService.getTrainDetail(trainId: String) = run {
        getApiService().getTrainDetail(TrainDetailRequest(trainId = trainId))
    }
