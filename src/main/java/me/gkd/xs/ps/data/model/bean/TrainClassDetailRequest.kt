/*
 * Holds paging values dataIndex and dataCount, which default to 0 and 10 when omitted.
 */
package me.gkd.xs.ps.data.model.bean

data class TrainClassDetailRequest(
    var dataIndex: Int = 0,
    var dataCount: Int = 10
)
