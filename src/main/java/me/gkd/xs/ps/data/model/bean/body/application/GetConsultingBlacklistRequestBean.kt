/*
 * Carries the page size and page index as strings, not numbers; both default to empty.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetConsultingBlacklistRequestBean(
    var pageSize: String = "",
    var pageIndex: String = "", // 页码
)
