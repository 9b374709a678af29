/*
 * Request naming one event attachment by its integer key, which is zero by default.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class PlayEventAttachRequest(var eventAttachKey: Int = 0)
