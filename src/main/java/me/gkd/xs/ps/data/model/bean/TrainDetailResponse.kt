/*
 * Holds one training record's detail as a single data class: course, exam and comment beans,
 * audience and grade lists, paging counts, and start, end and audit times kept as plain strings.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Every property is a mutable var with a default, so the class can be built with no arguments and
 * filled field by field. Singular and plural pairs such as courseId and courseIds are separate
 * values, and nothing here keeps them in step.
 */
data class TrainDetailResponse(
    var courseIds :ArrayList<CourseIdBean> = arrayListOf(),
    var trainObjName :ArrayList<String> = arrayListOf(),
    var pageSize :Int = 0,
    var trainEndTime :String = "",
    var remark  :String = "",
    var trainGrades :ArrayList<String> = arrayListOf(),
    var liked :Boolean = false,
    var trainCover  :String = "",
    var updateBy  :String = "",
    var trainName  :String = "",
    var trainObjIds :ArrayList<String> = arrayListOf(),
    var departments :ArrayList<String> = arrayListOf(),
    var courseId :String = "",
    var trainId :Int = 0,
    var courses :ArrayList<TrainDetailCoursesBean> = arrayListOf(),
    var pageNum :Int = 0,
    var updateTime  :String = "",
    var trainIntroduction :String = "",
    var trainStartTime :String = "",
    var hours :Int = 0,
    var exam :ExamBean = ExamBean(),
    var comments  :ArrayList<CommentBean> = arrayListOf(),
    var trainStatus :String = "",
    var params  :Params = Params(),
    var createBy  :String = "",
    var createTime  :String = "",
    var examId :Int = 0,
    var trainObjId :String = "",
    var trainRole :String = "",
    var trainGrade :String = "",
    var searchValue :String = "",
)
