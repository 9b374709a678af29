/*
 * Interview check result whose fields default to zero or empty; the nested Request carries only a
 * user ID.
 */
package me.gkd.xs.ps.data.model.bean.home

data class PostCheckInterviewSateResponse(
    var needInterview:Int = 0,
    var from:String ="",
    var to:String ="",
    var flag:Int = 0,
    var sourceNo:String =""
){
    data class Request(
        var userID: String,
    )
}
