package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.LikeContentRequest

// 取消点赞内容
suspend fun AppApiService.cancelLikeContent(contentKey: Int)=getApiService().cancelLikeContent(LikeContentRequest(contentKey))
