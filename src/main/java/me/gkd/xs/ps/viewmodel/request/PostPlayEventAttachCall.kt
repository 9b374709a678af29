package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.PlayEventAttachRequest

/**
 * The key is fixed at construction, so repeated invocations post the same attachment.
 */
internal class PostPlayEventAttachCall(private val eventAttachKey: Int) {
    suspend operator fun invoke(): Any? {
        return getApiService().playEventAttach(PlayEventAttachRequest(eventAttachKey))
    }
}
