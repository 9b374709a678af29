/*
 * Plain holder for one agenda entry's ten text fields, from identifiers and title to reminder flag
 * and creation time.
 */
package me.gkd.xs.ps.data.model.bean.home

data class Agenda(
    var AgendaID: String,
    var UserID: String,
    var Title: String,
    var Address: String,
    var AgendaContent: String,
    var AgendaDate: String,
    var StartTime: String,
    var EndTime: String,
    var IsRemind:String,
    var CreatedTime: String
)
