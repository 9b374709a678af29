package me.gkd.xs.ps.data.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/** The chapter as the course screens and the chapter intent extra carry it. */
typealias ChaptersBean = Chapter

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. The default
 * params is a new empty map per instance, which the parcel can write.
 */
@Parcelize
data class Chapter(
    var active: String = "",
    var canExam: Boolean = false,
    var chapterHours: Int = 0,
    var chapterId: Int = 0,
    var chapterIntroduction: String = "",
    var chapterName: String = "",
    var chapterOrder: Int = 0,
    var chapterTeacher: String = "",
    var chapterTeacherIntroduce: String = "",
    var chapterTeacherPhoto: String = "",
    var chapterVideo: String = "",
    var chapterVideoHours: String = "",
    var courseId: Int = 0,
    var createBy: String = "",
    var createTime: String = "",
    var exam: @RawValue Exam = Exam(),
    var examId: Int = 0,
    var liked: Boolean = false,
    var liveConferenceCode: String = "",
    var liveEndTime: String = "",
    var liveLinkAddress: String = "",
    var liveQrCode: String = "",
    var liveStartTime: String = "",
    var liveStatus: Int = 0,
    var liveStatusVCn: String = "",
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var params: @RawValue Any = HashMap<String, Any>(),
    var remark: String = "",
    var searchValue: String = "",
    var studyHours: Int = 0,
    var studyProgress: String = "",
    var teacherName: String = "",
    var updateBy: String = "",
    var updateTime: String = "",
    var examStatus: Int = 0,
    var retest: Boolean = false,
) : Parcelable
