package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.ExamDetailRequest

/**
 * @描述: 考试详情
 */
suspend fun AppApiService.getExaminationDetail(
    examId: String,
    trainId:String,
) = getApiService().getExamDetail(
    ExamDetailRequest(
        examId = examId,
        trainId = trainId,
    )
)
