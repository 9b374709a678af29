/*
 * CancelType has no default and must always be passed, while appointmentID and cancelCause default
 * to empty strings.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class CancelLongConsultationRequest(
    var appointmentID:String="",
    var cancelCause:String="",//取消原因
    var CancelType:Int//取消类型
)
