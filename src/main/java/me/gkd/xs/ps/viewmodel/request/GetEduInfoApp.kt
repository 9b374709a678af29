package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.evaluation.PaperDetailResponse

/**
 * @描述:获取教育信息
 */
suspend fun AppApiService.getEduInfoApp(
    paperId: String,
    sourceNo: String,
    sourceFlg: String
) = getApiService().getEduInfo(
    PaperDetailResponse.PaperDetailRequest(
        userID = AppCache.instance.user!!.userID,
        PaperID = paperId,
        sourceNo = sourceNo,
        SourceFlg = sourceFlg
    )
)
