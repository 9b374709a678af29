package me.gkd.xs.ps.data.model.bean

/**
 * @param trainId 维度班组Id
 * @param eventKey 邀请的key
 * @param eventTimeKey 邀请的创建时间戳 eventTimeKey
 * @param sourceFlg 默认为1
 */
data class EnrolledRequest(
    var trainId: String = "",
    var eventKey: String = "",
    var eventTimeKey: String = "0",
    var sourceFlg: String = "1"
)
