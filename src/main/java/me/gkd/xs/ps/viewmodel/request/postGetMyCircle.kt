package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService

// 获取我的圈子
suspend fun postGetMyCircle()=getApiService().getMyCircle()
