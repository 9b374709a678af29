package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.StartExamRecordRequest

/**
 * Only examId is set; the response goes to _postStartExamRecord.
 */
suspend fun RequestTrainViewModel.postStartExamRecord(examId: String) = request({
        getApiService().startExamRecord(StartExamRecordRequest(examId = examId))
    }, _postStartExamRecord)
