/*
 * Wraps a single string in property s, empty by default, as a data class.
 */
package me.gkd.xs.ps.data.model.bean

data class CourseIdBean(
    var s: String = ""
)
