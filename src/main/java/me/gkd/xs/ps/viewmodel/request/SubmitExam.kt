/*
 * Submits the answers of one exam record in a single request and returns the service's submitExam
 * result.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.SubmitAnswersBean
import me.gkd.xs.ps.data.model.bean.SubmitExamRequest

/**
 * The answer list is forwarded as answers.
 */
suspend fun AppApiService.submitExam(examRecordId: String, arrayList: ArrayList<SubmitAnswersBean>) = run {
        // An empty list is forwarded as well, since nothing here checks the list.
        getApiService().submitExam(SubmitExamRequest(examRecordId = examRecordId, answers = arrayList))
    }
