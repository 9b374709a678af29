/*
 * Carries one training's exam entry: its time window, courses, pass score, hours, exam status and
 * score.
 */
package me.gkd.xs.ps.data.model.bean

import java.util.ArrayList

/**
 * Every field has a default value, so an instance can be built with no arguments.
 */
data class GetExamListResponse(
    var trainId:Int = 0,
    var trainName:String  = "",
    var trainStartTime:String = "",
    var trainEndTime:String = "",
    var courses:ArrayList<CoursesBean> = arrayListOf(),
    var examPassScore:Int = 0,
    var studyHour:Int = 0,
    var hour:Int = 0,
    var examTitle:String = "",
    var examId:Int = 0,
    var examStatus:Int = 0,
    var examStatusCn:String = "",
    var examScore:Int = 0,
    var examCover:String = "",
    )
