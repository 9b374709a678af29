/*
 * Wraps a single integer event key, which is zero when not set.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class CancelEventRegisterRequest (
    var eventKey:Int = 0
)
