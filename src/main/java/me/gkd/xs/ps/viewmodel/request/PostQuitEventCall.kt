/*
 * Wraps the event key and quit reason in a QuitEventRequest and sends it through getApiService()'s
 * quitEvent call.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.QuitEventRequest

internal suspend fun AppApiService.quitEvent(eventKey: Int, quitReason: String) =
        getApiService().quitEvent(QuitEventRequest(eventKey, quitReason))
