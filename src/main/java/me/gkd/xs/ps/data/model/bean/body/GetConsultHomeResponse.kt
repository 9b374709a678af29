/*
 * Models a consultation home payload as a mutable Serializable data class that groups personal
 * details and consultation registration details into two nested beans. Every property of the outer
 * class and both beans has a default, so each can be built with no arguments and filled in field
 * by field. Because copy() on a data class is shallow, a copied response still shares its nested
 * beans and lists with the original.
 */
package me.gkd.xs.ps.data.model.bean.body

import java.io.Serializable
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse

/**
 * isCanAppoint is a string flag defaulting to "0", and each instance gets its own fresh nested
 * beans.
 */
data class GetConsultHomeResponse(
    var isCanAppoint: String = "0"/**是否可以预约咨询*/,
    var basicInfo:/**基本信息*/BasicInfoBean = BasicInfoBean(),
    var consultInfo:/**其他登记信息*/ConsultInfoBean = ConsultInfoBean()
) : Serializable{

    /**
     * This nested type shares its enclosing class's name, so outside code must qualify it. userID
     * has no default and must be supplied, pwdtype defaults to 0, and it is not Serializable.
     */
    data class GetConsultHomeResponse(
        val userID: String,
        val pwdtype: Int = 0
    )

    /**
     * IDCard and idcard are separate properties because Kotlin names are case-sensitive, and both
     * take part in equals and hashCode.
     */
    data class BasicInfoBean(
        var Address:/** 地址			*/String  = "",
        var basicAnswerStatus:/**基本信息填写状态*/String = "",
        var birthday: String = "",
        var cultivateUnit: String = "",
        var deptID: String = "",
        var econStatus: String = "",
        var electronicSignature: String = "",
        var email: String = "",
        var familyStatus: String = "",
        var fatherDegree: String = "",
        var GraduateSchool: String = "",
        var homeType: String = "",
        var IDCard: String = "",
        var idcard: String = "",
        var isSubsidy: String = "",
        var likeLevel: String = "",
        var marriageState: String = "",
        var matherDegree: String = "",
        var mentalHistory: String = "",
        var nation: String = "",
        var Nationality: String = "",
        var nativePlace: String = "",
        var onlySon: String = "",
        var phone: String = "", //电话
        var realName: String = "",
        var religiousBelief: String = "",
        var sex:/**性别			*/String = "",
        var userID: String = "",

        var birthOrder: String = "",
        var mentalHistoryDetail: String ="", //精神疾病史描述
        var entryDate: String ="",
        var emergencyName: String ="", //紧急联系人
        var emergencyPhone: String ="",  //紧急联系人电话
        var  emergencyRelation://获取字典分类
        GetDictionaryListResponse = GetDictionaryListResponse()
    ) : Serializable

    /**
     * The drugList default runs once per construction, so each instance starts with its own empty
     * list.
     */
    data class ConsultInfoBean(
        var userID: String = "",
        var appointmentID: String = "",/*预约Id*/
        var consultAnswerStatus:/**咨询前填写的调查问卷*/String = "",
        var consultCntIntroduce:/**咨询内容简述*/String = "",
        var consultTheme:/**咨询主题*/String = "",
        var consultType:/**咨询类别*/String = "",
        var isAttack:/**攻击*/String = "",
        var isHurt:/**伤害*/String = "",
        var isSpiritCure:/**精神科治疗*/String = "",
        var SASPaperResultID:/**SAS评估结果试卷id*/String = "",
        var SASResult:/**SAS评估结果*/String = "",
        var SDSPaperResultID:/**SDS评估结果试卷id*/String = "",
        var SDSResult:/**SDS评估结果*/String = "",
        var SASTime:/**SAS评估时间*/String = "",
        var SDSTime:/**SDS评估时间*/String = "",
        var hurtDetail:/**伤害详细描述*/String = "",
        var attackDetail:/**袭击详细描述*/String = "",
        var spiritCureDetail:/**精神科治疗介绍*/String = "",

        var psychotropicDrug:/** 是否服用**/String = "",
        var otherConsultTheme:/** 其他**/String = "",

        var drugList://获取字典数组
        ArrayList<GetDictionaryListResponse> = arrayListOf(),
        var used: String = "",
        var rest: String = ""
    ) : Serializable
}
