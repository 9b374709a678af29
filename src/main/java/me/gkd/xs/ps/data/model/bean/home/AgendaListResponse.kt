/*
 * Plain data shapes for agenda entries, with every field held as a String: a response pairing
 * dates with today's entries, a parcelable single entry, a start time grouping entries, and the
 * fields for a new entry.
 */
package me.gkd.xs.ps.data.model.bean.home

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

data class AgendaListResponse(
    var Agenda: ArrayList<agendaDate>,
    var todayAgenda: ArrayList<agenda>
) {
    data class agendaDate(
        var agendaDate: String
    )

    data class agendaIDs(
        var IDs: ArrayList<String>
    )

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class agenda(
        var AgendaID: String,
        var UserID: String,
        var Title: String,
        var Address: String,
        var AgendaContent: String,
        var AgendaDate: String,
        var StartTime: String,
        var EndTime: String,
        var IsRemind: String,
        var CreatedTime: String
    ) : Parcelable


    data class timeList(
        var startTime: String,
        var agendaList: List<agenda> = ArrayList()
    )

    /**
     * Holds the same fields as agenda, without AgendaID and CreatedTime.
     */
    data class newAgenda(
        var UserID: String,
        var Title: String,
        var Address: String,
        var AgendaContent: String,
        var AgendaDate: String,
        var StartTime: String,
        var EndTime: String,
        var IsRemind: String
    )
}
