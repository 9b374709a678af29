/*
 * Holds one circle record as mutable properties, each defaulting to zero or an empty string, so a
 * constructor call with no arguments yields a blank instance.
 */
package me.gkd.xs.ps.data.model.bean.circle

data class OfficialCircle(
    var circleKey: Int=0,
    var lineNumber:Int=0,
    var joinCount:Int=0,
    var likeCount:Int=0,
    var circleType:Int =0,
    var circleName:String="",
    var remark:String="",
    var cover:String="",
    var keyWord:String="",
    var nickname:String="",
    var creator:String="",
    var createTime:String="",
    var status:Int=0,
    var objective:String="",
    var name:String="",
    var time:String="",
    var electronicSignature:String=""
)
