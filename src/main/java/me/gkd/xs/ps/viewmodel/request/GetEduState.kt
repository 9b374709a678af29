package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.GetEduStateRequest

/**
 * @描述:得到教育信息的状态
 */
suspend fun AppApiService.getEduState(
    examId:String
) = getApiService().getEduState(
    GetEduStateRequest(
        userID = AppCache.instance.user!!.userID,
        PaperID = examId,
        sourceNo = examId
    )
)
