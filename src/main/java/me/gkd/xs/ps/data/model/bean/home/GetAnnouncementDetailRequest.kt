/*
 * Request body holding one key string, empty unless a value is given.
 */
package me.gkd.xs.ps.data.model.bean.home

data class GetAnnouncementDetailRequest(
    var key: String = ""
)
