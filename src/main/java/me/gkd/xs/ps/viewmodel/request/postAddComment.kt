package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest

// 添加评论
suspend fun postAddComment(request: AddCommentRequest) = getApiService().addComment(request)
