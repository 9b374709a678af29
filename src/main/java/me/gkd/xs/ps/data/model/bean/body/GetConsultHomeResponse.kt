package me.gkd.xs.ps.data.model.bean.body

import java.io.Serializable
import me.gkd.xs.ps.data.model.bean.GetDictionaryListResponse

/**
 * Every property has a default, so an instance can be built with no arguments. Fields a response
 * omits then keep "" or the default "0" instead of null. Java serialization of the whole object
 * also needs every nested value to be serializable.
 */
data class GetConsultHomeResponse(
    var IsCanAppoint: String = "0"/**是否可以预约咨询*/,
    var BasicInfo:/**基本信息*/BasicInfoBean = BasicInfoBean(),
    var ConsultInfo:/**其他登记信息*/ConsultInfoBean = ConsultInfoBean()
) : Serializable{

    /**
     * Inside the outer class this nested class shadows the outer name, so here
     * GetConsultHomeResponse means the nested type. It is not Serializable.
     */
    data class GetConsultHomeResponse(
        val UserID: String,
        val pwdtype: Int = 0
    )

    /**
     * IDCard and idcard are separate properties because Kotlin names are case-sensitive.
     */
    data class BasicInfoBean(
        var Address:/** 地址			*/String  = "",
        var BasicAnswerStatus:/**基本信息填写状态*/String = "",
        var Birthday: String = "",
        var CultivateUnit: String = "",
        var DeptID: String = "",
        var EconStatus: String = "",
        var ElectronicSignature: String = "",
        var Email: String = "",
        var FamilyStatus: String = "",
        var FatherDegree: String = "",
        var GraduateSchool: String = "",
        var HomeType: String = "",
        var IDCard: String = "",
        var idcard: String = "",
        var IsSubsidy: String = "",
        var LikeLevel: String = "",
        var MarriageState: String = "",
        var MatherDegree: String = "",
        var MentalHistory: String = "",
        var Nation: String = "",
        var Nationality: String = "",
        var NativePlace: String = "",
        var OnlySon: String = "",
        var Phone: String = "", //电话
        var RealName: String = "",
        var ReligiousBelief: String = "",
        var Sex:/**性别			*/String = "",
        var UserID: String = "",

        var BirthOrder: String = "",
        var MentalHistoryDetail: String ="", //精神疾病史描述
        var EntryDate: String ="",
        var EmergencyName: String ="", //紧急联系人
        var EmergencyPhone: String ="",  //紧急联系人电话
        var  EmergencyRelation://获取字典分类
        GetDictionaryListResponse = GetDictionaryListResponse()
    ) : Serializable

    /**
     * Each new instance gets its own empty DrugList, but copy() is shallow and shares the same
     * list.
     */
    data class ConsultInfoBean(
        var UserID: String = "",
        var AppointmentID: String = "",/*预约Id*/
        var ConsultAnswerStatus:/**咨询前填写的调查问卷*/String = "",
        var ConsultCntIntroduce:/**咨询内容简述*/String = "",
        var ConsultTheme:/**咨询主题*/String = "",
        var ConsultType:/**咨询类别*/String = "",
        var IsAttack:/**攻击*/String = "",
        var IsHurt:/**伤害*/String = "",
        var IsSpiritCure:/**精神科治疗*/String = "",
        var SASPaperResultID:/**SAS评估结果试卷id*/String = "",
        var SASResult:/**SAS评估结果*/String = "",
        var SDSPaperResultID:/**SDS评估结果试卷id*/String = "",
        var SDSResult:/**SDS评估结果*/String = "",
        var SASTime:/**SAS评估时间*/String = "",
        var SDSTime:/**SDS评估时间*/String = "",
        var HurtDetail:/**伤害详细描述*/String = "",
        var AttackDetail:/**袭击详细描述*/String = "",
        var SpiritCureDetail:/**精神科治疗介绍*/String = "",

        var PsychotropicDrug:/** 是否服用**/String = "",
        var OtherConsultTheme:/** 其他**/String = "",

        var DrugList://获取字典数组
        ArrayList<GetDictionaryListResponse> = arrayListOf(),
        var Used: String = "",
        var Rest: String = ""
    ) : Serializable
}
