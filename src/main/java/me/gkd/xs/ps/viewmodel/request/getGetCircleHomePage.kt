package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.GetCircleHomePageRequest

/**
 * 获取圈子主页
 * @param condition 筛选条件
 */
suspend fun AppApiService.getCircleHomePage(condition: String) =
    getApiService().getCircleHomePage(GetCircleHomePageRequest(condition))
