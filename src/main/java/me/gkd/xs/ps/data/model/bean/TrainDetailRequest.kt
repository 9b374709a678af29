/*
 * Wraps a single trainId string, which defaults to empty.
 */
package me.gkd.xs.ps.data.model.bean

data class TrainDetailRequest(
    var trainId: String = ""
)
