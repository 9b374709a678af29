/*
 * Mutable data holder whose fields all have defaults, so it can be built without arguments.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

data class UnFinishTestRecordBean(
    var createTime: String = "",
    var saveFrom: Int = 0,
    var max: Int = 0,
    var index: Int = 0
)
