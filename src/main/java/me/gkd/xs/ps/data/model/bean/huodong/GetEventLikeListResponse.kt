/*
 * One entry of the event like list, pairing event details with the person's name, photo, star
 * rating and like and forward counts.
 */
package me.gkd.xs.ps.data.model.bean.huodong

/**
 * Like and forward counts are strings, while isPraise holds 0 or 1 as text.
 */
data class GetEventLikeListResponse(
    var eventLikeTranspondKey:Int =0,
    var eventKey:Int =0,
    var likeTranspond:Int =0,
    var comment:String = "",
    var realName:String = "",
    var zheadPhotoURL:String = "",
    var subject:String = "",
    var converPath:String = "",
    var likeCount:String = "",
    var forwardCount:String = "",
    var eventStartTime:String = "",
    var evenContent:String = "",
    var preSignFlg :String ="",//是否可预约
    var isPraise:String ="",//0:未点赞 1:已点赞
    var starRate :Int=0,//星级
    var activityStick: Int =0 //是否置顶
)
