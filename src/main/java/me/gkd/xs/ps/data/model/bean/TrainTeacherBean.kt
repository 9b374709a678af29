/*
 * Holds teacherName, headPath, level, skill and remark as strings, each defaulting to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class TrainTeacherBean(
    var teacherName: String = "",
    var headPath: String = "",
    var level: String = "",
    var skill: String = "",
    var remark: String = ""
)
