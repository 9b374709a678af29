package me.gkd.xs.ps.data.model.bean.body.application

/**
 * 咨询师和管理员审核顾问请假申请
 */
data class UpdateCounselorLeaveRequest(
    //	操作人用户ID
    var userID:String = "",
    //	请假申请ID
    var LeaveID:Int = 0,
    //	审核状态
    var status:Int = 0
)
