/*
 * Wraps a required mutable list of AgendaListResponse.agenda entries, with no default.
 */
package me.gkd.xs.ps.data.model.bean.home

data class QueryResponse(
    var agenda: ArrayList<AgendaListResponse.agenda>
)
