package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Status is an Int here but a String in the request bean; every field has a default.
 */
data class ShowCounselorLeaveResponseBean(
    var Phone:String = "",
    var LeaveID: Int = 0,
    var UserID: String = "",
    var RealName: String = "",
    var StartTime: String = "",
    var EndTime: String = "",
    var Status: Int = 0,
    var ZHeadPhotoURL: String = "",
    var LeaveReason: String = "",
    var AefuseCause: String = "",
    var Approver: String = "",
    var ApproverTime: String = ""
)
