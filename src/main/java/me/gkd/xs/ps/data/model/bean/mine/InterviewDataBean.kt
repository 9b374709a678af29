package me.gkd.xs.ps.data.model.bean.mine

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor, and State starts
 * at 0.
 */
data class InterviewDataBean(
    var Date: String = "",
    var StartTime: String = "",
    var EndTime: String = "",
    var Duration: String = "",
    var State: Int = 0,
)
