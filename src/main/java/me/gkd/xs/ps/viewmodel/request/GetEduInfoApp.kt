package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.evaluation.PaperDetailResponse

/**
 * @描述:获取教育信息
 */
suspend fun getEduInfoApp(
    paperId: String,
    sourceNo: String,
    sourceFlg: String
) = getApiService().getEduInfo(
    PaperDetailResponse.PaperDetailRequest(
        userId = AppCache.instance.user!!.userID,
        paperId = paperId,
        sourceNo = sourceNo,
        sourceFlg = sourceFlg
    )
)
