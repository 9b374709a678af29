package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.LikeEventRequest

/**
 * Every call sends another request.
 */
internal suspend fun AppApiService.likeEvent(eventNo: Int) =
        getApiService().likeEvent(LikeEventRequest(eventNo))
