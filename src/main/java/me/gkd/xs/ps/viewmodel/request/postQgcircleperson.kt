/*
 * Passes a caller-built request unchanged to the API service's qgCirclePerson call.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.QgCirclePersonRequest

suspend fun postQgcircleperson(request: QgCirclePersonRequest) =
    getApiService().qgCirclePerson(request)
