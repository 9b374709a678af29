package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.ConcernUserRequest

/*
*取消关注用户
* @param userID 用户ID
* */
suspend fun AppApiService.cancelConcernUser(userID: String)= getApiService().cancelConcernUser(ConcernUserRequest(userID))
