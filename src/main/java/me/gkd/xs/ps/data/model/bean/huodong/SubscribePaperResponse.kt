/*
 * Models a response of most-active users and hot events, plus a nested request carrying user ID,
 * event number and enrolment as strings.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class SubscribePaperResponse(
    var mostActive: ArrayList<MostActiveBean> = ArrayList(),
    var hotEvents: ArrayList<HotEventsBean> = ArrayList()
) {
    data class Request(
        var userID: String,
        var EventNo: String,
        var enrolled: String
    )

    data class MostActiveBean(
        var userID: String = "",
        var name: String = "",
        var phone: String = ""
    )

    /**
     * Like Request, no field has a default, so every value must be passed when constructing.
     */
    data class HotEventsBean(
        var isPraise: Int,
        var paperCode: String,
        var paperName: String,
        var paperRecommend: String
    )
}
