/*
 * Signs in to an event time by posting both keys to eventSignIn and returning its result.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.EventSignInRequest

suspend fun AppApiService.postEventSignIn(eventKey: String,eventTimeKey:String) = run {
        // The third argument is fixed to "2" for every call.
        getApiService().eventSignIn(EventSignInRequest(eventKey,eventTimeKey,"2"))
    }
