/*
 * Wraps the returned content entries in a mutable list that starts out empty.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventCommunicationListResponse(
    var tfContentList: ArrayList<TfContentList> = ArrayList()
)
