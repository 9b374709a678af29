/*
 * Request to quit an event, pairing its key with a reason string that is empty by default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class QuitEventRequest(var eventKey: Int = 0, var quitReason: String = "")
