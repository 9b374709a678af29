package me.gkd.xs.ps.data.model.bean.body

/**
 * desc:家庭信息
 */
data class ConsultFamilyResponse(
    var userID: String = "",
    var appointmentID: String = "",
    var onlySon: String = "",
    var homeType: String = "",
    var isSubsidy: String = "",
    var fatherDegree:String = "",
    var matherDegree:String = "",
    var familyStatus:String = "",
    var econStatus:String = "",
    var likeLevel:String = "",
    var mentalHistory:String = "",
    var birthOrder:String = "",
    var mentalHistoryDetail:String = ""
)
