package me.gkd.xs.ps.data.model.bean.circle

// 帖子 中 图片列表，每一项都对应一张图片，contentKey 为 关联 所属的帖子
data class ContentPicBean(
    var contentPicKey: Int = 0,
    var contentKey: Int = 0,
    var lineNumber: Int = 0,
    var picPath: String = "",
    var materialPath: String = "",
    var materialStates: Int = 0
)
