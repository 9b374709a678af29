/*
 * Wraps a single FromBean, which defaults to a new FromBean() when none is passed.
 */
package me.gkd.xs.ps.data.model.bean.message

data class UpdateNotificationRequest(
    var from: FromBean = FromBean()
)
