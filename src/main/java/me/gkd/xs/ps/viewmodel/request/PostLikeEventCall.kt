package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.LikeEventRequest

/**
 * Operator invoke lets callers write PostLikeEventCall(n)(); every call sends another request.
 */
internal class PostLikeEventCall(private val eventNo: Int) {
    suspend operator fun invoke(): Any? {
        return getApiService().likeEvent(LikeEventRequest(eventNo))
    }
}
