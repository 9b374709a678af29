package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.ConcernUserRequest

/*
*关注用户
* @param userID 用户ID
* */
suspend fun AppApiService.concernUser(userID: String)= getApiService().concernUser(ConcernUserRequest(userID))
