package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.SubmitExamRequest

/**
 * The star-projected list is forwarded as answerArray without checking its element types.
 */
suspend fun RequestTrainViewModel.submitExam(examRecordId: String, arrayList: ArrayList<*>) = request({
        getApiService().submitExam(SubmitExamRequest(examRecordId = examRecordId, answerArray = arrayList))
    }, _submitExam)
