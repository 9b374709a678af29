/*
 * Plain data holders for an SMS send response and its nested request.
 */
package me.gkd.xs.ps.data.model.bean

data class PostSendSMSResponse(
    var Code: String = "",
    var PreCode: String = "",
    var mobile: String = "",
) {
    data class Request(
        var PreCode: String,
        var mobile: String,
        var flag: String = "",
    )
}
