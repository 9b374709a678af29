/*
 * Holds one course's details as mutable properties with defaults: its chapter list, cover,
 * description, exam settings and result, live-lesson status and study-hour counts.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Because exam defaults to a new Any(), which compares by identity, two instances built entirely
 * from defaults are still unequal under the generated equals.
 */
data class CourseDetailNewResponse(
    var canExam: Boolean = false,
    var chapters: ArrayList<Chapter> = arrayListOf(),
    var courseCode: String = "",
    var courseCover: String = "",
    var courseDescription: String = "",
    var courseId: Int = 0,
    var courseName: String = "",
    var courseTag: String = "",
    var exam: Any = Any(),
    var examId: Int = 0,
    var examPassScore: Int = 0,
    var examRecordId: Int = 0,
    var examScore: Int = 0,
    var examStatus: Int = 0,
    var examStatusCn: String = "",
    var examTitle: String = "",
    var hours: Int = 0,
    var liveStatus: Int = 0,
    var liveStatusVCn: String = "",
    var multipleNum: Int = 0,
    var questionNum: Int = 0,
    var radioNum: Int = 0,
    var recentLiveTime: String = "",
    var studyHour: Int = 0,
    var studyHours: Int = 0,
    var videos: Int = 0
) //课程信息
