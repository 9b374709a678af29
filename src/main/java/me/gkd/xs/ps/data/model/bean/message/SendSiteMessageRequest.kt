package me.gkd.xs.ps.data.model.bean.message

/**
 * Every field defaults to an empty string, so callers can build it without arguments.
 */
data class SendSiteMessageRequest(
    var UserID:String="",
    var Content:String="",
    var SendID:String=""
)
