package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Every field has a default, so zero or empty cannot be told apart from a value never set.
 */
data class GetApplyRelieveResponseBean(
    var RelieveRecordID: Int = 0,
    var RealName: String = "",
    var UserID: String = "",
    var Sex: String = "",
    var Age: String = "",
    var DeptName: String = "",
    var RelieveRecordNum: Int = 0,
    var Used: Int = 0,
    var CreatorTime: String = "",
    var CounselorID: String = "",
    var Assessment: String = "",
    var RelieveRecordCause: String = "",
    var RelieveRecordState: Int = 0,
    var RelieveRecordNotes: String = "",
    var ApproverID: String = "",
    var ApproverTime: String = "",
    var ZHeadPhotoURL: String = ""
)
