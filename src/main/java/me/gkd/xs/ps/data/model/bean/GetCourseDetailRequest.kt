package me.gkd.xs.ps.data.model.bean

/**
 * 获取课程详情接口请求体
 */
data class GetCourseDetailRequest(var courseId: String = "",
                                    var trainId: String = "",
                                    var userId: String = "")
