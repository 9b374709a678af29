package me.gkd.xs.ps.data.model.bean.body.application

/**
 * One leave record whose fields default to empty strings, except LeaveID and status, which are Int
 * and default to zero.
 */
data class ShowCounselorLeaveResponseBean(
    var phone:String = "",
    var LeaveID: Int = 0,
    var userID: String = "",
    var realName: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var status: Int = 0,
    var zHeadPhotoURL: String = "",
    var leaveReason: String = "",
    var AefuseCause: String = "",
    var Approver: String = "",
    var ApproverTime: String = ""
)
