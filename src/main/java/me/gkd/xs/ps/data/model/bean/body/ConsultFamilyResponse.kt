package me.gkd.xs.ps.data.model.bean.body

/**
 * desc:家庭信息
 */
data class ConsultFamilyResponse(
    var UserID: String = "",
    var AppointmentID: String = "",
    var OnlySon: String = "",
    var HomeType: String = "",
    var IsSubsidy: String = "",
    var FatherDegree:String = "",
    var MatherDegree:String = "",
    var FamilyStatus:String = "",
    var EconStatus:String = "",
    var LikeLevel:String = "",
    var MentalHistory:String = "",
    var BirthOrder:String = "",
    var MentalHistoryDetail:String = ""
)
