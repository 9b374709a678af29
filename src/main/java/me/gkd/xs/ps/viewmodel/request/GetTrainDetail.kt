package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.TrainDetailRequest

/**
 * The train id is sent as the request's id field.
 */
suspend fun RequestTrainViewModel.getTrainDetail(trainId: String) = request({
        getApiService().getTrainDetail(TrainDetailRequest(id = trainId))
    }, _getTrainDetailData)
