package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.GetCourseDetailRequest

/**
 * @描述:增加课程浏览量
 *
 */
suspend fun AppApiService.addCourseSeeNum(
    courseId: String,
) = getApiService().addCourseSeeNum(
    GetCourseDetailRequest(
        courseId = courseId,
        trainId = "",userId= AppCache.instance.user!!.userID
    )
)
