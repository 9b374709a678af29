/*
 * Holds one teacher's profile as plain data with no logic of its own: text fields, integer
 * switches and one boolean flag, each defaulting to an empty string, zero or false.
 */
package me.gkd.xs.ps.data.model.bean

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor on the JVM.
 * equals and hashCode span all thirty-one properties, and every property is a var, so mutating an
 * instance stored in a hash set or map key changes its hash.
 */
data class TeachersBean(
    var registFlg: String = "",
    var hits: Int = 0,
    var emergencyRelation: String = "",
    var updateControl: Int = 0,
    var openConsult: Int = 0,//咨询
    var openInterview: Int = 0,//面询
    var openSelfTest: Int = 0,//问卷
    var openDeptTest: Int = 0,
    var openEvent: Int = 0,
    var openHotLine: Int = 0,//热线
    var openEducation: Int = 0,
    var openAdvertise: Int = 0,
    var openSelfReport: Int = 0,
    var show: Boolean = false,
    var idcard: String = "",
    var sex: String = "",
    var nickName: String = "",
    var birthday: String = "",
    var CommittID: String = "",
    var CommittName: String = "",//所属单位
    var state: String = "",
    var zHeadPhotoURL: String = "",
    var teachName: String = "",
    var deptName: String = "",
    var certificateInstruction: String = "",//证书说明
    var zSelfIntroduction: String = "",//个人简介
    var zVocaQualification: String = "",//执业资格
    var expertise: String = "",//擅长
    var specialty: String = "",//专业背景
    var realName: String = "",
    var individualResume: String = ""//个人经历
)
