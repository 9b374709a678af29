/*
 * Paged request for self event plans; page size and index may be null, while holdType defaults to
 * "2".
 */
package me.gkd.xs.ps.data.model.bean.huodong

data class GetSelfEventPlansRequest(
    var pageSize: Int? = null,
    var pageIndex: Int? = null,
    var holdType: String = "2",
    var classification: String = ""
)
