/*
 * Posts a comment through the shared API service, either from a ready request or from an id, text
 * and type.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.circle.AddCommentRequest

// 添加评论
suspend fun postAddComment(request: AddCommentRequest) = getApiService().addComment(request)

suspend fun AppApiService.postAddComment(id: Int, comment: String, type: Int) = run {
        // The third request argument is always passed as null here.
        getApiService().addComment(AddCommentRequest(id,comment, null, type))
    }
