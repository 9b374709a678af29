/*
 * Holds one event's sign-in and sign-out details; every field is mutable and defaults to zero or
 * an empty string, so it builds with no arguments.
 */
package me.gkd.xs.ps.data.model.bean

data class SignInfoVo(
    var eventKey: Int = 0,
    var eventSignKey: String = "",
    var eventTimeKey: Int = 0,
    var eventStartTime: String = "",
    var eventEndTime: String = "",
    var createTime: String = "",
    var eventStartTiming: String = "",
    var eventEndTiming: String = "",
    var signTime: String = "",
    var isSignIn: String = "",
    var isSignOut: String = "",
    var eventStartTimeString: String = "",
    var eventEndTimeString: String = "",
    var status: Int = 0,
    var state: String = "",
    var signOutTime: String = ""
)
