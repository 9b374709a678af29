package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.GetReplyCommentRequest

// 获取回复评论,每页10条
suspend fun AppApiService.getReplyComment(pageIndex:Int,commentKey:Int)=getApiService().getReplyComment(GetReplyCommentRequest(10,pageIndex,commentKey))
