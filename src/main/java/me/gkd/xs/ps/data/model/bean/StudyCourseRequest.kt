/*
 * Course, chapter and progress are plain strings; only trainId is nullable, defaulting to null.
 */
package me.gkd.xs.ps.data.model.bean

data class StudyCourseRequest(
    var courseId: String = "",
    var chapterId: String = "",
    var progress: String = "",
    var trainId: String? = null
)
