package me.gkd.xs.ps.data.model.bean

/**
 * One page of a paged list; datas holds the page's rows.
 */
data class ApiPagerResponse<T>(var datas: T)
