/*
 * Holds one course's details as mutable properties that all have defaults, so an instance can be
 * created with no arguments and filled in later; chapters and teachers start as empty mutable
 * lists.
 */
package me.gkd.xs.ps.data.model.bean

import java.util.ArrayList

/**
 * Data-class equality covers every constructor property, list contents included; courseId defaults
 * to -999 rather than 0.
 */
data class TrainDetailCoursesBean(
    var chapters: ArrayList<ChapterBean> = arrayListOf(),
    var courseCode: String = "",
    var pageSize: Int = 0,
    var remark: String = "",
    var videos: Int = 0,
    var liked: Boolean = false,
    var multipleNum: Int = 0,
    var updateBy: String = "",
    var teachers: ArrayList<TeachersBean> = arrayListOf(),
    var recentLiveTime: String = "",
    var courseCover: String = "",
    var courseId: Int = -999,
    var liveStatus: Int = 0,
    var courseTag: String = "",
    var hours: Int = 0,
    var examTitle: String = "",
    var radioNum: Int = 0,
    var updateTime: String = "",
    var params: Params = Params(),
    var courseDescription: String = "",
    var pageNum: Int = 0,
    var courseName: String = "",
    var createBy: String = "",
    var createTime: String = "",
    var liveStatusVCn: String = "",
    var examId: Int = 0,
    var searchValue: String = "",
    var studyHours: Int = 0,
    var questionNum: Int = 0,
    var exam: String = ""
)
