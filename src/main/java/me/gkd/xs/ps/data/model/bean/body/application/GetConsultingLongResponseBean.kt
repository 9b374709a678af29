package me.gkd.xs.ps.data.model.bean.body.application

//长程反馈查询内容
data class GetConsultingLongResponseBean(
    var ConsultingLongID: Int=0,//主键ID
    var RealName:String="",//学生姓名
    var UserID:String="",//学号
    var Sex:String="",//性别
    var Age:String="",//年龄
    var DeptName:String="",//院系名称
    var CounselorID:String="",//咨询师姓名
    var ConsultTheme:String="",//辅导主题（长程咨询主题
    var ConAddressName:String="",//来访地点名称
    var ConsultType:String="",//咨询类型
    var ConsultCntIntroduce:String="",//个案问题描述
    var ConsultingLongNotes:String="",//咨询笔记
    var ConsultingLongState:Int=0,//状态编码
    var ConsultingLongCause:String="",//原因
    var ConsultingLongWeek:String="",//周次
    var ConsultingLongTime:String="",//时间
    var ApproverID:String="",//审批人
    var ApproverTime:String="",//审批时间
    var CreatedTime:String="",//申请时间
    var ZHeadPhotoURL:String="",//头像地址
)
