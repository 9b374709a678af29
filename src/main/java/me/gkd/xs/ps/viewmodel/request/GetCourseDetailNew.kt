package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.GetCourseDetailRequest

/**
 * @描述: 获取课程详情 修改的
 */
suspend fun AppApiService.getCourseDetailNew(courseId: String,trainId: String) = getApiService().getCourseDetailNew(
    GetCourseDetailRequest(
        courseId = courseId, trainId = trainId
    )
)
