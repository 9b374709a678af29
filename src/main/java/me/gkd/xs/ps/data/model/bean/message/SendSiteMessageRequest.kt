/*
 * Holds the userID, content and sendID strings of a site message request, each one defaulting to
 * an empty string.
 */
package me.gkd.xs.ps.data.model.bean.message

data class SendSiteMessageRequest(
    var userID:String="",
    var content:String="",
    var sendID:String=""
)
