package me.gkd.xs.ps.data.model.bean

/**
 * 培训评分
 * @property s String
 */
data class TrainGradeBean(
    var s: String = ""
)
