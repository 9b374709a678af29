package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperRequest

/**
 * Both values go into the request unchanged.
 */
internal suspend fun AppApiService.subscribePaper(eventNo: Int, flag:Int) =
        getApiService().getEventPaper(GetEventPaperRequest(eventNo,flag))
