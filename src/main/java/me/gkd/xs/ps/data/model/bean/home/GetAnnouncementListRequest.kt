/*
 * Request with one optional string t, which stays null when not given.
 */
package me.gkd.xs.ps.data.model.bean.home

data class GetAnnouncementListRequest(
    var t: String? = null
)
