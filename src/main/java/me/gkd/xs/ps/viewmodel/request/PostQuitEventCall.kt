package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.QuitEventRequest

/**
 * quitReason is sent as given; nothing here checks it for empty or blank text.
 */
internal class PostQuitEventCall(private val eventKey: Int, private val quitReason: String) {
    suspend operator fun invoke(): Any? {
        return getApiService().quitEvent(QuitEventRequest(eventKey, quitReason))
    }
}
