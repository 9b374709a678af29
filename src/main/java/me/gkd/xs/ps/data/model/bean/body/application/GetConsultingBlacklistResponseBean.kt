/*
 * Holds one consulting blacklist record; every property has a default, so an instance can be made
 * with no arguments and filled in field by field.
 */
package me.gkd.xs.ps.data.model.bean.body.application

/**
 * Times, age and IDs are kept as plain strings, not parsed values.
 */
data class GetConsultingBlacklistResponseBean(
    var ConsultingBlacklistID: Int = 0,
    var realName: String = "",
    var userID: String = "",
    var sex: String = "",
    var Age: String = "",
    var deptName: String = "",
    var DeptName1: String = "",
    var CounselorID: String = "",
    var ConsultingBlacklistNotes: String = "",
    var consultingBlacklistState: Int = 0,
    var consultingBlacklistCause: String = "",
    var ApproverID: String = "",
    var ApproverTime: String = "",
    var objectType: Int = 0,
    var CreatorTime: String = "",
    var zHeadPhotoURL: String = "",
    var startTime: String = "",
    var endTime: String = "",
)
