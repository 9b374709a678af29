package me.gkd.xs.ps.data.model.bean.body

/**
 * Photo, introduction and qualification each appear twice, differing only in letter case; each
 * spelling is a separate property.
 */
data class ScheduleListDetailResponse(
    var Campus: String = "",
    var ConsultAddress: String = "",//上午、下午、晚上
    var ConsultSchID: String = "",
    var ConsultTimes: Int = 0,//可预约人数
    var ConsultType: String = "",//咨询类型名称，例如：线下咨询
    var FavoriteState: String = "",
    var FinishTime: String = "",
    var Native: String = "",
    var RealName: String = "",//咨询师昵称
    var RemainTimes: Int = 0,//可预约人数
    var SchedulDate: String = "",//咨询时间
    var StartTime: String = "",
    var UserID: String = "",//咨询师id
    var ZHeadPhotoURL: String = "",//咨询师头像
    var zheadPhotoURL: String = "",
    var ZSelfIntroduction: String = "",
    var zselfIntroduction: String = "",
    var ZVocaQualification: String = "",
    var zvocaQualification: String = "",
){
    /**
     * All three IDs default to empty strings when not supplied.
     */
    data class Request(
        var ConsultSchID: String = "",//咨询具体id
        var UserID: String = "",
        var TesterID: String = "",
    )
}
