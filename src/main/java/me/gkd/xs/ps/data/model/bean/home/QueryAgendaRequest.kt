/*
 * Request pairing a user ID with an agenda date; both strings are required.
 */
package me.gkd.xs.ps.data.model.bean.home

data class QueryAgendaRequest(
    var userID: String,
    var agendaDate: String,
)
