package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.ClickLikeRequest

/**
 * @描述:点赞
 */
suspend fun AppApiService.clickLike(id: String,type:String) = getApiService().clickLike(
    ClickLikeRequest(
        id = id, type = type
    )
)
