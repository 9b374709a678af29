/*
 * Models one schedule entry with its counsellor details, plus a nested request that names an entry
 * by consultSchID along with a user id and a tester id. Every field defaults to an empty string or
 * zero.
 */
package me.gkd.xs.ps.data.model.bean.body

/**
 * Some fields come in two spellings that differ only in case, such as zHeadPhotoURL and
 * zheadPhotoURL; each spelling is a separate property with its own default.
 */
data class ScheduleListDetailResponse(
    var campus: String = "",
    var consultAddress: String = "",//上午、下午、晚上
    var consultSchID: String = "",
    var consultTimes: Int = 0,//可预约人数
    var consultType: String = "",//咨询类型名称，例如：线下咨询
    var favoriteState: String = "",
    var finishTime: String = "",
    var native: String = "",
    var realName: String = "",//咨询师昵称
    var remainTimes: Int = 0,//可预约人数
    var schedulDate: String = "",//咨询时间
    var startTime: String = "",
    var userID: String = "",//咨询师id
    var zHeadPhotoURL: String = "",//咨询师头像
    var zheadPhotoURL: String = "",
    var zSelfIntroduction: String = "",
    var zselfIntroduction: String = "",
    var zVocaQualification: String = "",
    var zvocaQualification: String = "",
){
    /**
     * Its ids default to empty strings, so any id that is never set stays an empty string rather
     * than null.
     */
    data class Request(
        var consultSchID: String = "",//咨询具体id
        var userID: String = "",
        var testerID: String = "",
    )
}
