package me.gkd.xs.ps.data.model.bean.circle

/**
 * 圈子
 *
 */
data class TfCircleBean(
    var circleKey: Int = 0,
    var lineNumber:Int = 0,
    var joinCount: Int = 0,
    var likeCount: Int = 0,
    var circleType: Int = 0,
    var circleName:String = "",
    var remark:String = "",
    var cover:String= "",
    var keyWord:String= "",
    var nickname:String= "",
    var creator:String= "",
    var createTime:String= "",
    var status: Int = 0,
    var objective:String= "",
    var name: String= "",
    var time:String = "",
    var isJoin: Int = 1,
    var isCircleLeader: Int = 1,
    var zheadPhotoURL: String = "",
    var tfContentList: ArrayList<String> = arrayListOf()
)
