/*
 * Holds whether points were obtained and how many, defaulting to false and zero.
 */
package me.gkd.xs.ps.data.model.bean

data class StudyCourseResponse(
    var obtainPoints: Boolean = false,
    var points: Int = 0
)
