/*
 * Reports study progress on a course chapter by forwarding all four values in a
 * StudyCourseRequest.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.StudyCourseRequest

/**
 * trainId is nullable and is forwarded as is, so a null reaches the request, and progress is sent
 * as a String without conversion.
 */
suspend fun AppApiService.postStudyCourse(courseId: String, chapterId: String, progress: String,
                                           trainId: String?) = run {
        getApiService().studyCourse(StudyCourseRequest(courseId = courseId,chapterId = chapterId,progress = progress,trainId = trainId))
    }
