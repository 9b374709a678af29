package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.RemoveCirclePersonRequest

// 删除圈子成员
suspend fun postRemoveCirclePerson(request:RemoveCirclePersonRequest)=
    getApiService().removeCirclePerson(request)
