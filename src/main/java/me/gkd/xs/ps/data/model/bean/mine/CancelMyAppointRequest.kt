/*
 * Callers must pass appointmentID and cancelCause; type defaults to 1 and CounselorFlag to 0.
 */
package me.gkd.xs.ps.data.model.bean.mine

data class CancelMyAppointRequest(
    var appointmentID:String,
    var cancelCause:String,
    var type:Int=1,
    var CounselorFlag:Int=0,//是否是咨询师取消预约 0：否， 1：是
)
