package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.PlayEventAttachRequest

/**
 * Posts that the attachment was played.
 */
internal suspend fun AppApiService.playEventAttach(eventAttachKey: Int) =
        getApiService().playEventAttach(PlayEventAttachRequest(eventAttachKey))
