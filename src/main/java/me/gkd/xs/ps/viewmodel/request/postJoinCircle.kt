package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.JoinLeaveCircleRequest

/*
 * 加入/退出圈子
 * @param circleKey 圈子标识符
 * @param flag 加入/退出标志
 * */
suspend fun AppApiService.joinCircle(circleKey: Int,flag:String)=getApiService().joinLeaveCircle(
    JoinLeaveCircleRequest(circleKey,flag))
