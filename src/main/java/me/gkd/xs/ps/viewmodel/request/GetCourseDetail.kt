package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.GetCourseDetailRequest

/**
 * @描述: 获取课程详情
 */
suspend fun AppApiService.getCourseDetail(courseId: String,tarainId: String) = getApiService().getCourseDetail(
    GetCourseDetailRequest(
        courseId = courseId, trainId = tarainId
    )
)
