/*
 * Paging request where size and index default to zero and sourceKey stays null unless set.
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetEventCommunicationListRequest(
    var pageSize: Int = 0,
    var pageIndex: Int = 0,
    var sourceKey: Int? = null
)
