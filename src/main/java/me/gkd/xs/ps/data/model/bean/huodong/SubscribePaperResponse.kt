package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Both lists start empty when omitted.
 */
data class SubscribePaperResponse(
    var MostActive: ArrayList<MostActiveBean> = ArrayList(),
    var HotEvents: ArrayList<HotEventsBean> = ArrayList()
) {
    data class Request(
        var UserID: String,
        var EventNo: String,
        var Enrolled: String
    )

    data class MostActiveBean(
        var UserID: String = "",
        var Name: String = "",
        var Phone: String = ""
    )

    /**
     * Unlike MostActiveBean, nothing defaults here, so every field must be supplied.
     */
    data class HotEventsBean(
        var isPraise: Int,
        var PaperCode: String,
        var PaperName: String,
        var PaperRecommend: String
    )
}
