/*
 * Holds one circle's record as a mutable data class, with equality, hashing and copy generated
 * from all of its constructor properties.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Every property has a default value, so Kotlin also generates a no-argument constructor and
 * callers can set just the fields they need.
 */
data class CircleBean(
    var circleKey:Int=0,
    var lineNumber: Int = 0,
    var joinCount:Int=0,
    var likeCount: Int =0,
    var circleType: Int =0 ,
    var circleName: String = "",
    var remark: String = "",
    var cover: String = "",
    var keyWord: String = "",
    var nickname: String = "",
    var creator: String = "",
    var createTime: String = "",
    var status: Int = 0,
    var objective: String = "",
    var name: String = "",
    var time: String = "",
    var electronicSignature: String = "",
    var isJoin: Int = 0,
    var isCircleLeader: Int = 0,
    var zheadPhotoURL: String = "" // 头像地址
)
