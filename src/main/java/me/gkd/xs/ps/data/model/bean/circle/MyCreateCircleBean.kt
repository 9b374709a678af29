/*
 * Holds the fields of one circle record as mutable properties; every property has a default, so an
 * instance can be built with no arguments and filled in afterwards.
 */
package me.gkd.xs.ps.data.model.bean.circle

/**
 * Equality, hashing and copy() use every property, including tfContentList; copy() shares that
 * same list instance rather than duplicating it.
 */
data class MyCreateCircleBean(
    var circleKey: Int = -1,
    var lineNumber: Int = 0,
    var joinCount: Int = 0,
    var likeCount: Int = 0,
    var circleType: Int = 0,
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
    var isJoin: String = "",
    var zheadPhotoURL: String = "",
    var tfContentList: ArrayList<String> = ArrayList()
)
