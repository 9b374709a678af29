package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.GetEventPaperRequest

/**
 * Both values go into the request unchanged; the untyped Any? result needs casting by callers.
 */
internal class SubscribePaperCall(private val eventNo: Int,private val flag:Int) {
    suspend operator fun invoke(): Any? {
        return getApiService().getEventPaper(GetEventPaperRequest(eventNo,flag))
    }
}
