package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.ClickLikeRequest

/**
 * @描述:取消点赞
 */
suspend fun AppApiService.cancelLike(id: String,type:String) = getApiService().cancelLike(
    ClickLikeRequest(
        id = id, type = type
    )
)
