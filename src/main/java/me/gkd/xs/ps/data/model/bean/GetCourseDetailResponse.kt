package me.gkd.xs.ps.data.model.bean

/**
 * Descripe：课程详情响应实体类
 */
data class GetCourseDetailResponse(
    // 创建人
    var createBy: String = "",
    // 创建时间
    var createTime: String = "",
    // 修改人
    var updateBy: String = "",
    // 修改时间
    var updateTime: String = "",
    // 备注
    var remark: String = "",
    // 主键
    var courseId: Int = 0,
    // 考试ID
    var examId: Int = 0,
    // 课程名
    var courseName: String = "",
    // 封面图
    var courseCover: String = "",
    // 课程介绍
    var courseDescription: String = "",
    // 课程标签
    var courseTag: String = "",
    // 课时
    var hours: Int = 0,
    // 课程目录
    var chapters: ArrayList<ChaptersBean> = ArrayList(),
    // 课程考试
    var exam: CourseDetailExamBean = CourseDetailExamBean(),
    // 讲师集合
    var teachers: ArrayList<TeachersBean> = ArrayList(),
    // 收藏标志 true:收藏 false:未收藏
    var liked: Boolean = false
)
