package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Every field has a default, so an instance can be built empty; ages and times stay strings, never
 * parsed here.
 */
data class GetConsultingBlacklistResponseBean(
    var ConsultingBlacklistID: Int = 0,
    var RealName: String = "",
    var UserID: String = "",
    var Sex: String = "",
    var Age: String = "",
    var DeptName: String = "",
    var DeptName1: String = "",
    var CounselorID: String = "",
    var ConsultingBlacklistNotes: String = "",
    var ConsultingBlacklistState: Int = 0,
    var ConsultingBlacklistCause: String = "",
    var ApproverID: String = "",
    var ApproverTime: String = "",
    var ObjectType: Int = 0,
    var CreatorTime: String = "",
    var ZHeadPhotoURL: String = "",
    var StartTime: String = "",
    var EndTime: String = "",
)
