package me.gkd.xs.ps.data.model.bean.home

/**
 * Every field defaults to zero or empty, so the no-argument constructor works.
 */
data class PostCheckInterviewSateResponse(
    var NeedInterview:Int = 0,
    var From:String ="",
    var To:String ="",
    var Flag:Int = 0,
    var SourceNo:String =""
){
    /**
     * UserID has no default and must be supplied by the caller.
     */
    data class Request(
        var UserID: String,
    )
}
