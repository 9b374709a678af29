package me.gkd.xs.ps.data.model.bean

/**
 * 获取章节详情接口返回体
 */
data class GetChapterDetailResponse(
    var createBy: String = "",
    var createTime: String = "",
    var chapterId: Int = 0,
    var courseId: Int = 0,
    var examId: Int = 0,
    var chapterName: String = "",
    var chapterOrder: Int = 0,
    var chapterHours: Int = 0,
    var chapterTeacher: String = "",
    var teacherName: String = "",
    var chapterTeacherIntroduce: String = "",
    var chapterTeacherPhoto: String = "",
    var chapterIntroduction: String = "",
    var exam: ChapterDetailExamBean = ChapterDetailExamBean(),
    var liked: Boolean = false,
    var chapterVideo: String = "",
    var liveStatus: Int = 0,
    var liveStatusVCn: String = "",
    var studyHours: Int = 0,
    var liveLinkAddress: String = "",
    var liveStartTime: String = ""
)
