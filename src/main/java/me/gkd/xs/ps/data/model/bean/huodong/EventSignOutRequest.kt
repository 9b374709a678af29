/*
 * Carries an event key, an event time key and a source flag that defaults to "1", so a no-argument
 * instance is valid.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class EventSignOutRequest(
    var eventKey: Int = 0, // 活动key
    var eventTimeKey: Int = 0,
    var sourceFlg: String = "1",
)
