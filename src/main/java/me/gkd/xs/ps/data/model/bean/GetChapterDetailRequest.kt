/*
 * Carries one mutable chapterId string, empty unless a caller sets it.
 */
package me.gkd.xs.ps.data.model.bean

data class GetChapterDetailRequest(
    var chapterId: String = ""
)
