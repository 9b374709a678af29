package me.gkd.xs.ps.data.model.bean.body.application

//长程反馈查询内容
data class GetConsultingLongResponseBean(
    var ConsultingLongID: Int=0,//主键ID
    var realName:String="",//学生姓名
    var userID:String="",//学号
    var sex:String="",//性别
    var Age:String="",//年龄
    var deptName:String="",//院系名称
    var CounselorID:String="",//咨询师姓名
    var consultTheme:String="",//辅导主题（长程咨询主题
    var conAddressName:String="",//来访地点名称
    var consultType:String="",//咨询类型
    var consultCntIntroduce:String="",//个案问题描述
    var ConsultingLongNotes:String="",//咨询笔记
    var consultingLongState:Int=0,//状态编码
    var consultingLongCause:String="",//原因
    var consultingLongWeek:String="",//周次
    var consultingLongtime:String="",//时间
    var ApproverID:String="",//审批人
    var ApproverTime:String="",//审批时间
    var createdTime:String="",//申请时间
    var zHeadPhotoURL:String="",//头像地址
)
