package me.gkd.xs.ps.data.model.bean

/**
 * 培训主表
 */
data class TrainMainResponse(
    var trainKey:Int=0
)
