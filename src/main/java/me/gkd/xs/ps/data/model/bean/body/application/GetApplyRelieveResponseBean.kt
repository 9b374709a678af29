/*
 * Describes one record of this listing. RelieveRecordID, relieveRecordNum, used and
 * relieveRecordState are Int fields defaulting to 0, and every other field is a String defaulting
 * to empty. Because every field has a default, an instance can be built with no arguments.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetApplyRelieveResponseBean(
    var RelieveRecordID: Int = 0,
    var realName: String = "",
    var userID: String = "",
    var sex: String = "",
    var Age: String = "",
    var deptName: String = "",
    var relieveRecordNum: Int = 0,
    var used: Int = 0,
    var CreatorTime: String = "",
    var CounselorID: String = "",
    var Assessment: String = "",
    var relieveRecordCause: String = "",
    var relieveRecordState: Int = 0,
    var RelieveRecordNotes: String = "",
    var ApproverID: String = "",
    var ApproverTime: String = "",
    var zHeadPhotoURL: String = ""
)
