/*
 * Carries page size and page index as strings, both empty by default.
 */
package me.gkd.xs.ps.data.model.bean.body.application

data class GetConsultingLongRequestBean(
    var pageSize: String = "",
    var pageIndex: String = "",
)
