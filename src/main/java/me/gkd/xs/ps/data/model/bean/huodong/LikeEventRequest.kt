/*
 * Request body naming one event by its integer key, which defaults to zero.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class LikeEventRequest(var eventKey: Int = 0)
