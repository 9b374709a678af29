/*
 * Wraps message summaries in a list that starts empty and nests a paging Request type, where
 * pageSize, pageIndex and SiteFlag have no defaults, so callers must pass all three.
 */
package me.gkd.xs.ps.data.model.bean.message

import java.util.ArrayList

data class GetStationMessageResponse(
    var messageList: ArrayList<MessageListBean> = arrayListOf()
) {

    //    "UserID": "string",
    //  "pageSize": 0,
    //  "pageIndex": 0,
    //  "SiteFlag": 0
    data class Request(
        var userID: String = "",
        val pageSize: Int,
        val pageIndex: Int,
        var SiteFlag: Int
    )

    /**
     * One summary row, where all four text fields default to empty.
     */
    data class MessageListBean(
        var name: String = "",
        var HeadPhoto: String = "",
        var LastMessageText: String = "",
        var time: String = ""
    )
}
