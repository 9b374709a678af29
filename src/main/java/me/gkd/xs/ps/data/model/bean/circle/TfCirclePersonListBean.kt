package me.gkd.xs.ps.data.model.bean.circle

/**
 * 加入本圈子的成员列表
 */
data class TfCirclePersonListBean(
        var circlePersonKey: Int = 0,   //圈成员记录主键
        var circleKey: Int = 0, //圈子主键
        var userID: String = "",    //成员UserID
        var status: Int = 0,    //状态
        var active: Int = 0,    //是否活跃
        var createTime: String = "",    //创建时间
        var removeReason: String = "",  //移除理由
        var isConcern: Int = 0, //是否关注
        var name: String = "",  //成员姓名
        var zheadPhotoURL: String = ""  //成员照片URL
)
