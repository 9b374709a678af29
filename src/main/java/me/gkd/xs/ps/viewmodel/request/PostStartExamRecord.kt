/*
 * Starts an exam record for one exam by calling startExamRecord and returning its result without
 * processing it.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.StartExamRecordRequest

/**
 * Only examId is set.
 */
suspend fun AppApiService.postStartExamRecord(examId: String) = run {
        getApiService().startExamRecord(StartExamRecordRequest(examId = examId))
    }
